/*
 * Dialog button handler for the image list screen. It cancels the activity's no-internet dialog,
 * taken from the activity's field rather than the callback argument, and then runs the activity's
 * back action.
 */
package app.listener;

import android.content.DialogInterface;

import com.syvimex.activites.ImageListActivity;

public final class ImageListCancelListener implements DialogInterface.OnClickListener {
    public final ImageListActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ImageListActivity imageListActivity = activity;

        imageListActivity.noInternetDialog.cancel();
        imageListActivity.onBackPressed();

    }

    public ImageListCancelListener(ImageListActivity imageListActivity) {
        activity = imageListActivity;
    }
}
