/*
 * Builds a rating dialog with a five-star bar and stores the user's answer in the "RateDialog"
 * preferences. prepare reads title, message, color and threshold once, so they must be set before
 * it runs. It only creates the dialog; nothing here shows it. A star choice and the Never button
 * both go through disable, which writes the same flag.
 */
package app.tag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * The rating prompt. Stars at or above threshold open the app's store page, fewer open a mail to
 * the support address; either answer, like "Never", sets "disabled" so the prompt stays away.
 * "Later" only closes it.
 */
public class RateDialog {
    public Context context;
    public String email;
    public String message;
    public String title;
    public int color;
    public int threshold;
    public RateDialogListener rateListener;
    public RateDialogCallback callback;
    public Marker availabilityListener;
    public SharedPreferences preferences;
    public AlertDialog dialog;

    public RateDialog(Context context, String email) {
        this.context = context;
        this.email = email;
        // HomeTest clears and reads this same file name, so renaming it would lose answers already
        // saved.
        preferences = context.getSharedPreferences("RateDialog", Context.MODE_PRIVATE);
    }

    public void prepare() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps keep the rating a whole number from 0 to 5 for the threshold comparison
        // below.
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .setPositiveButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        disable();
                    }
                })
                .setNegativeButton("Later", null)
                .create();

        // The listener is set after create because it dismisses the dialog field. fromUser is
        // never checked, so a rating set from code also triggers it, as HomeTest's setRating does.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The flag is saved first, so the answer sticks even if starting the next activity
                // throws.
                disable();
                dialog.dismiss();
                // For example, with a threshold of 5, a 4-star rating opens the mail and 5 stars
                // open the store page.
                if (rating >= threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } else {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                }
            }
        });
    }

    public void disable() {
        // apply writes in the background. Nothing in this class clears the flag again.
        preferences.edit().putBoolean("disabled", true).apply();
    }
}
