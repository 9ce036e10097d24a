/*
 * Dialog button handler that dismisses the clicked dialog. Unlike cancel, dismiss does not fire
 * the dialog's cancel listener. The argument is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.MainActivity;

public class MainMenuDismissListener implements DialogInterface.OnClickListener {

    public MainMenuDismissListener(MainActivity.LinkDialogListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
