/*
 * Binds image items to grid cells for a RecyclerView and loads each thumbnail with Glide. The
 * source is a locally downloaded file when one exists; otherwise a gif loads from its original
 * path and any other type loads from the server's thumbnail endpoint. Each bind attaches a fresh
 * ImageClickHandler to the holder, and an ImageLoadListener hides the cell's spinner when loading
 * ends. addItems appends further pages to the same list and refreshes every cell.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listener2.OnItemClickListener;
import app.status.util.AppUtils;
import app.status.util.ShareHelper;
import app.status.util.StatusHelper;

import com.syvimex.R;
import com.syvimex.models.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.status.network.ApiClient;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {
    /**
     * Thumbnail size and quality are kept as strings because they are pasted straight into the
     * thumbnail query.
     */
    public String quality;
    public String thumbHeight;
    public String thumbWidth;
    public Context context;
    public StatusHelper helper;
    public List<ImageItem> items;
    /**
     * Resolves a local file path from an item's id and path and reports whether that file has been
     * downloaded.
     */
    public ShareHelper cache;
    public String type;
    public int categoryId;
    /**
     * Holds one cell's thumbnail view and spinner. Its click listener is assigned in
     * onBindViewHolder, not here.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbView;
        public ProgressBar progressBar;
        public OnItemClickListener clickListener;
        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgThumbImageList);
            progressBar = itemView.findViewById(R.id.progressBar);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which can differ from the bound
            // position after the list changes. isLongClick is always false, because only a plain
            // click listener is registered.
            clickListener.onItemClick(view, getAdapterPosition(), false);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // Positions past the end of the list are skipped, leaving the cell as it was last bound.
        if (position < items.size()) {
            ImageItem imageItem = items.get(position);
            String fileType = AppUtils.getMediaType(items.get(position).getPath());
            String url;

            // Check for cache
            if (cache.isDownloaded(cache.getFile(imageItem.getId(),imageItem.getPath()))) {
                // The local file path becomes the Glide model, so downloaded items load from disk
                // instead of the network.
                url = cache.getFile(imageItem.getId(),imageItem.getPath());
            } else {
                // Gifs skip the thumbnail endpoint and load in full from their own path.
                if (fileType.contentEquals("gif")) {
                    url = imageItem.getPath();
                } else {
                    // With the defaults the query ends "&h=150&w=150&q=80"; the path is inserted
                    // URL-encoded, so that its own query survives.
                    url = ApiClient.getBaseUrl() + "image-thumbnail?src=" + Uri.encode(imageItem.getPath()) + "&h=" + thumbHeight
                            + "&w=" + thumbWidth + "&q=" + quality;
                }
            }
            // Glide configuration
            RequestManager glide = Glide.with(context);
            // RESOURCE writes only the decoded result to Glide's disk cache. The placeholder shows
            // until the load ends, and the listener then hides the spinner.
            glide.asDrawable().load(url).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .placeholder(R.drawable.nav_header_background).listener(new ImageLoadListener(this, holder)).into(holder.thumbView);
            // Adding click event on each image item
            holder.clickListener = new ImageClickHandler(ImageListAdapter.this, fileType);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An empty height, width or quality falls back to 150, 150 or 80. For example, ("", "300", "")
     * gives h=150, w=300 and q=80. A null string throws at equals.
     */
    public ImageListAdapter(Context context, List<ImageItem> items, String thumbHeight,
                            String thumbWidth, String quality, int categoryId, String type) {
        this.context = context;
        this.helper = new StatusHelper();
        this.items = items;
        this.categoryId = categoryId;
        this.thumbHeight = "150";
        if (!thumbHeight.equals("")) {
            this.thumbHeight = thumbHeight;
        }
        this.thumbWidth = "150";
        if (!thumbWidth.equals("")) {
            this.thumbWidth = thumbWidth;
        }
        this.quality = "80";
        if (!quality.equals("")) {
            this.quality = quality;
        }
        this.type = type;
        this.cache = new ShareHelper(context);
    }
    /**
     * Grows the list passed to the constructor in place, so anyone holding that same list
     * reference sees the new items. notifyDataSetChanged then rebinds every visible cell.
     */
    public void addItems(List<ImageItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
