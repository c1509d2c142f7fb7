/*
 * Builds a market details URI from Constants.appPackage and starts a view intent for it, handing
 * the user to the app store's listing.
 */
package com.zenteza.riddlesolver.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreAppsHelper
{

	/**
	 * Opens the store page of Constants.appPackage.
	 */
	public static void openMoreApps(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + Constants.appPackage));
		context.startActivity(intent);
	}
}
