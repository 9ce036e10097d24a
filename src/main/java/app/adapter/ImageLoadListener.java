package app.adapter;

import android.view.View;

import i.b.a.m.u.r;

/**
 * Hides the row's progress bar on both outcomes; the adapter argument is not kept.
 */
public class ImageLoadListener implements i.b.a.q.e {
    public final ImageListAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageListAdapter imageListAdapter, ImageListAdapter.ImageViewHolder imageViewHolder) {
        holder = imageViewHolder;
    }

    @Override
    public boolean b(r exception, Object model, i.b.a.q.j.i_2 target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, i.b.a.q.j.i_2 target, i.b.a.m.a dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
