/*
 * Supplies full-screen image pages to a ViewPager, inflating one view per item. Each page loads
 * with Glide from a downloaded local file when one exists, or from the item's path otherwise. The
 * page view itself serves as the page key: instantiateItem attaches and returns it, destroyItem
 * detaches it, and isViewFromObject compares by identity. The item list is the one passed in, so
 * changes to its size show after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.status.util.ShareHelper;

import com.syvimex.R;
import com.syvimex.models.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Starts true and is cleared by the first image that finishes loading on any page.
     */
    public boolean firstLoad = true;
    public Context context;
    public List<ImageItem> items;
    public LayoutInflater inflater;
    public ShareHelper cache;

    public ImagePagerAdapter(Context context, List<ImageItem> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.cache = new ShareHelper(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View fullScreenView = this.inflater.inflate(R.layout.card_layout_full_img, container, false);
        ImageView fullscreenImage = fullScreenView.findViewById(R.id.f_img_main);
        ProgressBar progressBar = fullScreenView.findViewById(R.id.progressBar);
        // MULTIPLY blends red into the indeterminate spinner's drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        ImageItem item = this.items.get(position);
        String imgURL = item.getPath();

        // Use the cached file if it exists
        if (cache.isDownloaded(cache.getFile(item.getId(), item.getPath()))) {
            // The downloaded file's path replaces the remote path, so a saved image loads from
            // disk.
            imgURL = cache.getFile(item.getId(), item.getPath());
        }

        RequestManager glide = Glide.with(this.context);
        // ALL caches both the original data and the decoded result on disk, unlike the grid's
        // RESOURCE strategy.
        glide.asDrawable().load(imgURL).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {

                        // Returning false lets Glide apply the error drawable itself; this
                        // callback only hides the spinner.
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        // The spinner is hidden for every page, but firstLoad changes only once
                        // across the adapter's life.
                        progressBar.setVisibility(View.GONE);
                        if (firstLoad) {

                            firstLoad = false;
                        }

                        return false;
                    }
                }).into(fullscreenImage);

        // PagerAdapter requires instantiateItem to attach the page to the container before
        // returning its key.
        container.addView(fullScreenView, 0);
        return fullScreenView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it is cast back and detached.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
