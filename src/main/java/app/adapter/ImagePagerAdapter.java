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

import app.util.ShareHelper;

import com.syvimex.R;
import com.syvimex.models.ImageItem;

import i.b.a.m.u.r;

import java.util.List;

/**
 * Full-screen pager over the image list, preferring a locally saved file to the remote path.
 */
public class ImagePagerAdapter extends h.x.a.a {
    /**
     * Set to false after the first successful image load.
     */
    public boolean firstLoad = true;
    public Context context;
    public List<ImageItem> items;
    public LayoutInflater inflater;
    public ShareHelper cache;

    /**
     * selectedPosition is accepted but not stored.
     */
    public ImagePagerAdapter(Context context, List<ImageItem> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.cache = new ShareHelper(context);
    }

    @Override
    public int c() {
        return this.items.size();
    }

    @Override
    public Object f(ViewGroup container, int position) {
        View fullScreenView = this.inflater.inflate(R.layout.card_layout_full_img, container, false);
        ImageView fullscreenImage = fullScreenView.findViewById(R.id.f_img_main);
        ProgressBar progressBar = fullScreenView.findViewById(R.id.progressBar);
        // Tints the progress spinner red by multiplying its drawable colours.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        ImageItem item = this.items.get(position);
        String imgURL = item.getPath();

        // Use the cached file if it exists
        if (cache.fileExists(cache.getLocalPath(item.getId(), item.getPath()))) {
            // The local path replaces the remote one only when that file already exists.
            imgURL = cache.getLocalPath(item.getId(), item.getPath());
        }

        i.b.a.i_2 glide = i.b.a.b.d(this.context);
        new i.b.a.h_2(glide.j, glide, Drawable.class, glide.k).z(imgURL).a(new i.b.a.q.f().d(i.b.a.m.u.k_2.a_4))
                .y(new i.b.a.q.e() {
                    @Override
                    public boolean b(r exception, Object model, i.b.a.q.j.i_2 target, boolean isFirstResource) {

                        // The spinner is hidden on failure as well, so a failed page shows no
                        // indicator.
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean a(Object resource, Object model, i.b.a.q.j.i_2 target, i.b.a.m.a dataSource, boolean isFirstResource) {

                        progressBar.setVisibility(View.GONE);
                        if (firstLoad) {

                            firstLoad = false;
                        }

                        return false;
                    }
                }).x(fullscreenImage);

        // The page view itself is returned as the key; g() matches keys by identity and a()
        // removes the same view.
        container.addView(fullScreenView, 0);
        return fullScreenView;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean g(View view, Object object) {
        return view == object;
    }
}
