/*
 * Holds app-wide static values read by other classes: names, preference keys, money amounts, font
 * paths and in-app product ids. The fields are not final, so code can change them at runtime.
 */
package com.zenteza.riddlesolver.util;

public class Constants
{


	// Basic constants
	public static boolean adsEnabled = true;

	/**
	 * Also names the preferences file that PrefsManager opens.
	 */
	public static String appName = "RiddleSolver";
	public static String appPackage = "com.zenteza.riddlesolver";
	public static int launchCountThreshold = 2;

	/**
	 * The key under which PrefsManager stores the balance, which falls back to defaultMoney (180).
	 */
	public static String settingMoneyKey = "settingMoney";
	public static String settingKeepScreenOnKey = "settingKeepScreenOn";

    // Gameplay constants
	public static int defaultMoney = 180;
	/**
	 * Money paid for solving a riddle, and for watching a rewarded video.
	 */
	public static int riddleReward = 30;
	public static int adReward = 60;
	public static int defaultSkipCost = 120;
	public static int earnAdsHiddenSeconds = 40;
	public static int earnAdsShownSeconds = 15;

	/**
	 * Read by AppRater and CharBoxLayout to load the typeface from assets.
	 */
	public static String fontPath = "fonts/absci.ttf";
	public static String altFontPath = "fonts/absci.ttf";

	public static int winCount = 1;

	public static String buy800ProductId = "buy800";
	public static String buy2000ProductId = "buy2000";
	public static String buy4500ProductId = "buy4500";
	public static String buy10000ProductId = "buy10000";
	public static String buy25000ProductId = "buy25000";

}
