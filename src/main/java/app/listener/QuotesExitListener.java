/*
 * Dialog button handler for the quotes screen. It cancels the activity's own dialog field rather
 * than the clicked dialog, then runs the back action.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.QuotesActivity;

public class QuotesExitListener implements DialogInterface.OnClickListener {
    public final QuotesActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.dialog.cancel();
        activity.onBackPressed();
    }

    public QuotesExitListener(QuotesActivity quotesActivity) {
        activity = quotesActivity;
    }
}
