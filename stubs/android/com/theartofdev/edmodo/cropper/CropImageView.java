// Stand-in for the Android Image Cropper library's CropImageView: an ImageView whose crop window
// is the whole image (no touch handling).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the bitmap it shows and hands out the part inside its crop window, which
 * is the whole image.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    /** The bitmap inside the crop window, or null when there is no bitmap. */
    public Bitmap getCroppedImage() {
        return bitmap == null ? null : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
