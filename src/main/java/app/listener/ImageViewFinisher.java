/*
 * Finishes the image viewer when run. The call is skipped if the activity is already destroyed or
 * finishing, so running it after the screen has closed has no effect.
 */
package app.listener;

import android.app.Activity;

import com.syvimex.activites.ImageViewActivity;

public final class ImageViewFinisher implements Runnable {
    public final ImageViewActivity activity;

    @Override
    public final void run() {
        Activity activity = this.activity;
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }

    }


    public ImageViewFinisher(ImageViewActivity imageViewActivity) {
        activity = imageViewActivity;
    }
}
