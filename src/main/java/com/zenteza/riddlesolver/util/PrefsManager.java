/*
 * Reads and writes the player's money balance in the preferences file named by Constants.appName.
 * Until a value is stored, the balance reads as Constants.defaultMoney.
 */
package com.zenteza.riddlesolver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager
{

    private Context context;

	private SharedPreferences prefs;

    public PrefsManager(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
    }

    public int getMoney()
    {
        return (prefs.getInt(Constants.settingMoneyKey, Constants.defaultMoney));
    }

	public void setMoney(int money)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Constants.settingMoneyKey, money);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

}
