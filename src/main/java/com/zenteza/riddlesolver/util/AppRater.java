/*
 * Decides on each call whether to show a rate-us dialog. It keeps a launch counter, the
 * first-launch time and a don't-show flag in a private preferences file named "apprater".
 * maybeShowRateDialog counts the launch and records the first-launch time. Once both thresholds
 * are met, it hands its uncommitted editor to showRateDialog. That method builds a styled dialog
 * whose "never" button writes the flag through the same editor.
 */
package com.zenteza.riddlesolver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenteza.riddlesolver.R;

public class AppRater
{

	private static final String APPRATER_DONTSHOW = "dontshowagain";
	private static final String APPRATER_LAUNCHCOUNT = "launch_count";
	private static final String APPRATER_DATEFIRSTLAUNCHED = "date_firstlaunch";
	private static final String APPRATER_PREF_NAME = "apprater";
	private static final String appName = Constants.appName;
	private static final String appPackage = Constants.appPackage;


	public static void maybeShowRateDialog(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(APPRATER_PREF_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(APPRATER_DONTSHOW, false))
		{
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// The counter is raised before the check, so the third call is the first one that can show
		// the dialog.
		long launch_count = prefs.getLong(APPRATER_LAUNCHCOUNT, 0) + 1;
		editor.putLong(APPRATER_LAUNCHCOUNT, launch_count);

		// A stored 0 means no time is recorded yet, so the three-day wait starts at the first
		// call.
		Long date_firstlaunch = prefs.getLong(APPRATER_DATEFIRSTLAUNCHED, 0);
		if (date_firstlaunch == 0)
		{
			date_firstlaunch = System.currentTimeMillis();
			editor.putLong(APPRATER_DATEFIRSTLAUNCHED, date_firstlaunch);
		}

		// ask only after three launches and three days since the first launch
		if (launch_count >= 3L &&
	            System.currentTimeMillis() >= (date_firstlaunch + (3L*24L*60L*60L*1000L))) {
			// Example: launch_count 3 and a first launch 259,200,000 ms (72 hours) ago meets both
			// thresholds, so the dialog shows again on every call until the flag is set.
			showRateDialog(context, editor);
		}
		// Runs even when the dialog shows, so the new count is saved whatever button the user
		// presses.
		editor.commit();
	}
	

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor)
	{
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_rate_us, null);

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.PauseDialog)
				.create();
		// A transparent window background leaves only the inflated layout's own shape visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.windowAnimations = R.style.PauseDialogAnimation;

		Button rateNowBtn = dialogView.findViewById(R.id.btnRateUs);
		Button dontShowAgainBtn = dialogView.findViewById(R.id.btnNever);
		ImageButton cancelBtn = dialogView.findViewById(R.id.btnCancelX);
		TextView msgView = dialogView.findViewById(R.id.tvMsg);
		TextView headerView = dialogView.findViewById(R.id.tvDialogHeader);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), Constants.fontPath);
		headerView.setTypeface(typeface);
		msgView.setTypeface(typeface);
		rateNowBtn.setTypeface(typeface);
		dontShowAgainBtn.setTypeface(typeface);

		rateNowBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Neither dismisses the dialog nor sets the flag, so the prompt can return on
				// later launches.
				MoreAppsHelper.openMoreApps(context);
			}
		});
		dontShowAgainBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A caller may pass a null editor; the dialog then only closes and nothing is
				// stored.
				if (editor != null)
				{       // remember that the user never wants to be asked again
					editor.putBoolean(APPRATER_DONTSHOW, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		dialog.setView(dialogView);
		dialog.show();
	}
}
