/*
 * Dialog button handler for the image viewer. It cancels the dialog it was built with rather than
 * the one passed to the callback, then runs the viewer's back action. The dialog must therefore be
 * supplied at construction.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvimex.activites.ImageViewActivity;

public final class ImageViewExitListener implements DialogInterface.OnClickListener {
    public final ImageViewActivity activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ImageViewActivity imageViewActivity = activity;
        AlertDialog alertDialog = dialog;
        alertDialog.cancel();
        imageViewActivity.onBackPressed();
    }


    public ImageViewExitListener(ImageViewActivity imageViewActivity, AlertDialog alertDialog) {
        activity = imageViewActivity;
        dialog = alertDialog;
    }
}
