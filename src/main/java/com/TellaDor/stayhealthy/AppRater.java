/*
 * Decides when to ask the user to rate the app and shows that prompt. app_launched is meant to run
 * once per launch: it keeps a launch count and first-launch time in shared preferences and shows
 * the dialog once both thresholds are met, until the user declines. The same preferences editor is
 * passed to the dialog so its decline button can set the stop flag and commit it later, after
 * app_launched has already committed the counts.
 */
package com.TellaDor.stayhealthy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AppRater {
    private final static String APP_TITLE = "Stayhealthy";
    private final static String APP_PNAME = "com.TellaDor.stayhealthy";

    /**
     * Both thresholds must be met: with 3 and 3, a third launch on the first day shows nothing,
     * and a launch at least three days after the first one, with three or more launches counted,
     * shows the prompt.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context mContext) {
        // dontshowagain is set only by the decline button, and once set it stops all counting.
        SharedPreferences prefs = mContext.getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no launch has been recorded yet, so the current time becomes the
        // first-launch time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT){
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int before being added to
            // the long timestamp.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Commits the count and first-launch time; this runs right after the dialog is shown,
        // since showing it does not block.
        editor.commit();
    }

    /**
     * mContext must be an Activity, because the layout is inflated through the activity's
     * inflater. Remind only closes the dialog, so the prompt returns on the next launch that meets
     * the thresholds.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        AlertDialog.Builder adText = new AlertDialog.Builder(mContext);

        View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.rate_stayhealthy, null);

        adText.setView(v);

        final AlertDialog d = adText.create();

        Typeface tfAvLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/Avenir-Light.ttf");

        TextView tvRateTitle = (TextView) v.findViewById(R.id.tvRateTitle);
        TextView tvRateMessage = (TextView) v.findViewById(R.id.tvRateMessage);

        tvRateTitle.setTypeface(tfAvLight);
        tvRateMessage.setTypeface(tfAvLight);

        Button bRate = (Button) v.findViewById(R.id.bRate);
        bRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the app's store page through the market URI scheme, using the
                            // package name.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                        } catch (ActivityNotFoundException e) {
                            // No app-store app to open the link; the dialog still closes.
                        }
                        d.dismiss();
                    }
                });

        Button bRateRemind = (Button) v.findViewById(R.id.bRateReminder);
        bRateRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

        Button bRateDecline = (Button) v.findViewById(R.id.bRateDecline);
        bRateDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting dontshowagain makes app_launched return at its first check on every
                // later launch.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                d.dismiss();
            }
        });

        bRate.setTypeface(tfAvLight);
        bRateRemind.setTypeface(tfAvLight);
        bRateDecline.setTypeface(tfAvLight);


        d.show();
    }
}
