/*
 * Hides one grid cell's spinner when its Glide thumbnail load finishes, whether the load succeeded
 * or failed. Only the holder is kept; the adapter argument is not stored. Both callbacks return
 * false, so Glide still sets the image or error drawable on the target itself.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.load.engine.GlideException;

public class ImageLoadListener implements com.bumptech.glide.request.RequestListener {
    public final ImageListAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageListAdapter imageListAdapter, ImageListAdapter.ImageViewHolder imageViewHolder) {
        holder = imageViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
