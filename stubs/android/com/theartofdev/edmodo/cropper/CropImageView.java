// Stand-in for the Android Image Cropper library's CropImageView: an ImageView that crops its
// bitmap to a window set in code (no touch handling).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the bitmap it shows and a crop window in bitmap coordinates. The
 * window is the whole image after each {@link #setImageBitmap(Bitmap)} and can be changed with
 * {@link #setCropRect(Rect)}.
 */
public class CropImageView extends ImageView {

    // No field initialisers: they would run after the superclass constructor.
    private Bitmap bitmap;
    private Rect cropRect;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap and resets the crop window to the whole image. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        cropRect = bm == null ? new Rect() : new Rect(0, 0, bm.getWidth(), bm.getHeight());
    }

    /**
     * Sets the crop window, in bitmap coordinates, clipped to the image. A window outside the
     * image (or any window while there is no bitmap) leaves an empty window.
     */
    public void setCropRect(Rect rect) {
        Rect clipped = new Rect(rect);
        int width = bitmap == null ? 0 : bitmap.getWidth();
        int height = bitmap == null ? 0 : bitmap.getHeight();
        if (!clipped.intersect(0, 0, width, height)) {
            clipped.setEmpty();
        }
        cropRect = clipped;
    }

    /** Returns a copy of the crop window, in bitmap coordinates. */
    public Rect getCropRect() {
        return cropRect == null ? new Rect() : new Rect(cropRect);
    }

    /**
     * Returns the part of the bitmap inside the crop window, or null when there is no bitmap or
     * the window is empty.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect == null || cropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
                cropRect.width(), cropRect.height());
    }
}
