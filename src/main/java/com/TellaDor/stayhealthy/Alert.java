/*
 * Builds the app's dialogs, most from inflated layouts whose title, message and buttons take the
 * caller's typeface. The builder and custom-layout helpers hand back a dialog the caller must
 * show, while AlertD and NumberPickerDialog show theirs before returning. Button actions arrive as
 * Thread objects passed to runOnUiThread, so their run methods execute on the UI thread rather
 * than on a new thread, and the dialog is dismissed afterwards. AlertD first reads from the
 * database which exercise types a muscle has, then decides which buttons to show.
 */
package com.TellaDor.stayhealthy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.DatabaseHandler;
import com.TellaDor.stayhealthy.ListAdapters.TextListAdapter;

public class Alert {
    /**
     * Returns the builder rather than a dialog so callers can add options before creating it; the
     * button's handler is empty because the platform dismisses a builder dialog itself when one of
     * its buttons is pressed.
     */
    public static AlertDialog.Builder Dialog(Context context, String text, String buttonText, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text).setTitle(title)
                .setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder;
    }

    /**
     * When html is true the message argument is ignored and the about string resource is rendered
     * instead, with its links made tappable.
     */
    public static AlertDialog Single_Button_Dialog(final Activity activity, Typeface AvLight, String message, String title, boolean html){
        AlertDialog.Builder adText = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.single_button_alert, null);

        adText.setView(v);
        // The dialog is created before the widgets are wired so the click handler can capture this
        // instance and dismiss it.
        final AlertDialog d = adText.create();

        TextView tvTitle = (TextView) v.findViewById(R.id.tvAD_Title);
        TextView tv = (TextView) v.findViewById(R.id.tvMessage);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button bOK = (Button) v.findViewById(R.id.bOK);

        if(html) {
            tv.setText(Html.fromHtml(activity.getResources().getString(R.string.about)));
            // Replaces the scrolling method set above; LinkMovementMethod still scrolls and also
            // makes links in the about text respond to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv.setText(message);
        }
        tvTitle.setText(title);

        tvTitle.setTypeface(AvLight);
        tv.setTypeface(AvLight);
        bOK.setTypeface(AvLight);

        bOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        return d;
    }

    /**
     * Yes runs t and then closes the dialog; No only closes it.
     */
    public static AlertDialog Two_Button_Dialog(final Activity activity, Typeface AvLight, String message, String title, final Thread t){
        AlertDialog.Builder adText = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.two_button_alert, null);

        adText.setView(v);

        final AlertDialog d = adText.create();

        TextView tvTitle = (TextView) v.findViewById(R.id.tvAD_Title);
        TextView tv = (TextView) v.findViewById(R.id.tvMessage);
        Button bYes = (Button) v.findViewById(R.id.bYes);
        Button bNo = (Button) v.findViewById(R.id.bNo);

        tvTitle.setText(title);
        tv.setText(message);

        tvTitle.setTypeface(AvLight);
        tv.setTypeface(AvLight);
        bYes.setTypeface(AvLight);
        bNo.setTypeface(AvLight);

        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // runOnUiThread calls t's run method directly when already on the UI thread, as it
                // is inside a click, so t is never started as a separate thread.
                activity.runOnUiThread(t);
                d.dismiss();
            }
        });

        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        return d;
    }

    /**
     * Uses the same layout as Two_Button_Dialog, but both buttons get caller-given labels and each
     * runs its own action before closing.
     */
    public static AlertDialog Custom_Two_Button_Dialog(final Activity activity, Typeface AvLight, String message, String title, final Thread tButton1, final Thread tButton2, String button1, String button2){
        AlertDialog.Builder adText = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.two_button_alert, null);

        adText.setView(v);

        final AlertDialog d = adText.create();

        TextView tvTitle = (TextView) v.findViewById(R.id.tvAD_Title);
        TextView tv = (TextView) v.findViewById(R.id.tvMessage);
        Button bYes = (Button) v.findViewById(R.id.bYes);
        Button bNo = (Button) v.findViewById(R.id.bNo);

        tvTitle.setText(title);
        tv.setText(message);

        tvTitle.setTypeface(AvLight);
        tv.setTypeface(AvLight);
        bYes.setTypeface(AvLight);
        bNo.setTypeface(AvLight);

        bYes.setText(button1);
        bNo.setText(button2);

        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.runOnUiThread(tButton1);
                d.dismiss();
            }
        });

        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.runOnUiThread(tButton2);
                d.dismiss();
            }
        });

        return d;
    }

    /**
     * Asks which exercise type to use for the touched muscle; the dialog is already showing when
     * it is returned.
     */
    public static AlertDialog AlertD(Context context, View.OnClickListener clickListener,
                                               View promptsView, AlertDialog alertDialog,
                                               String muscleTouched, Typeface tfAvLight) {

        DatabaseHandler dbA = new DatabaseHandler(context);
        // The three flags map in order to Strength, Stretching and WarmUp; a false flag hides that
        // button, while Cancel is always shown.
        boolean[] showButton = dbA.checkMuscleList(muscleTouched);
        // The handler is closed right after its single query, since only the flags are needed
        // afterwards.
        dbA.close();

        LayoutInflater li = LayoutInflater.from(context);
        promptsView = li.inflate(R.layout.exercise_type_popup, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context
        );
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(muscleTouched+ " Exercise Type");
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        Button Strength = (Button) promptsView.findViewById(R.id.bStrength);
        Button Stretching = (Button) promptsView.findViewById(R.id.bStretching);
        Button WarmUp = (Button) promptsView.findViewById(R.id.bWarmUp);
        Button cancel = (Button) promptsView.findViewById(R.id.bCancel);

        Strength.setTypeface(tfAvLight);
        WarmUp.setTypeface(tfAvLight);
        Stretching.setTypeface(tfAvLight);
        cancel.setTypeface(tfAvLight);

        if(!showButton[0])
            Strength.setVisibility(View.GONE);

        if(!showButton[1])
            Stretching.setVisibility(View.GONE);

        if(!showButton[2])
            WarmUp.setVisibility(View.GONE);

        // All four buttons share one listener, so it must tell them apart by the clicked view, for
        // example by id; nothing here dismisses the dialog on a click, including Cancel.
        Strength.setOnClickListener(clickListener);
        WarmUp.setOnClickListener(clickListener);
        Stretching.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

        return alertDialog;
    }

    /**
     * Offers values from min to max inclusive, and wrapping lets scrolling past max continue at
     * min. Done writes the chosen number as text into b; with b null the choice is discarded, and
     * closing by an outside touch changes nothing.
     */
    public static AlertDialog NumberPickerDialog(Context context, int min, int max, final Button b) {
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.numberpicker, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context
        );
        alertDialogBuilder.setView(v);

        final NumberPicker np = (NumberPicker) v.findViewById(R.id.npGoalNumber);
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setWrapSelectorWheel(true);
        // The picker opens on 1, so with min 1 and max 10 the first shown choice is the lowest.
        np.setValue(1);

        alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                if(b!=null) {
                    b.setText(String.valueOf(np.getValue()));
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    /**
     * Shows the adapter's rows under a title; the Done button only closes the dialog.
     */
    public static AlertDialog ListViewDialog(Activity activity, Typeface tfAvLight, TextListAdapter adapter, String title, final Thread t){
        AlertDialog.Builder adList = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.listviewdialog, null);

        adList.setView(v);

        final AlertDialog d = adList.create();

        ListView lv = (ListView) v.findViewById(R.id.lvAlertD);
        TextView tv = (TextView) v.findViewById(R.id.tvAD_Title);
        Button bDone = (Button) v.findViewById(R.id.bDone);

        tv.setText(title);
        lv.setAdapter(adapter);

        tv.setTypeface(tfAvLight);
        bDone.setTypeface(tfAvLight);

        bDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        return d;
    }

    /**
     * Loads the font from assets on every call and applies it to the five category labels; no
     * listeners are set here, and the dialog is returned unshown.
     */
    public static AlertDialog energizeCategories(Activity activity){
        AlertDialog.Builder categories = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.energize_categories, null);

        categories.setView(v);

        final AlertDialog d = categories.create();

        Typeface tfAvLight = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir-Light.ttf");

        TextView tvSports = (TextView) v.findViewById(R.id.tvEnergize_categorySport);
        TextView tvMuscle = (TextView) v.findViewById(R.id.tvEnergize_categoryMuscle);
        TextView tvType = (TextView) v.findViewById(R.id.tvEnergize_categoryType);
        TextView tvDifficulty = (TextView) v.findViewById(R.id.tvEnergize_categoryDifficulty);
        TextView tvEquipment = (TextView) v.findViewById(R.id.tvEnergize_categoryEquipment);

        tvSports.setTypeface(tfAvLight);
        tvMuscle.setTypeface(tfAvLight);
        tvType.setTypeface(tfAvLight);
        tvDifficulty.setTypeface(tfAvLight);
        tvEquipment.setTypeface(tfAvLight);

        return d;
    }
}
