/*
 * Dialog button handler on the main screen. It cancels the clicked dialog first, then calls the
 * activity's storage permission request.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.MainActivity;

public class MainActionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        MainActivity activity = this.activity;
        activity.requestStoragePermissions();
    }

    public MainActionListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
}
