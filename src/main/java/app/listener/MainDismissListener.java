/*
 * Dialog button handler that only cancels the dialog it was clicked in. The activity argument is
 * not kept.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.MainActivity;

public class MainDismissListener implements DialogInterface.OnClickListener {

    public MainDismissListener(MainActivity activity) {
        
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
