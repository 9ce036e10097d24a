/*
 * Dialog button handler for the text list screen. It cancels the activity's connection dialog
 * field, then runs the back action to leave the screen.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.TextListActivity;

public class TextListExitListener implements DialogInterface.OnClickListener {
    public final TextListActivity activity;

    public TextListExitListener(TextListActivity textListActivity) {
        activity = textListActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.connectionDialog.cancel();
        activity.onBackPressed();
    }
}
