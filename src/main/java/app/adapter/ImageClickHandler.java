/*
 * Turns taps on an image grid cell into navigation. A short tap opens the full-screen image viewer
 * at that position, passing the adapter's category and a type; a long tap only shows a toast. The
 * file type captured when the cell was bound can override the adapter's type.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.listener2.OnItemClickListener;
import app.status.util.MediaSaver;

import com.syvimex.activites.ImageViewActivity;

public final class ImageClickHandler implements OnItemClickListener {
    public final ImageListAdapter adapter;
    public final String type;

    @Override
    public final void onItemClick(View view, int position, boolean isLongClick) {
        ImageListAdapter imageListAdapter = this.adapter;
        String fileType = type;
        if (isLongClick) {
            Context context = imageListAdapter.context;
            Toast.makeText(context, "Long clicked..", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(imageListAdapter.context, ImageViewActivity.class);
            intent.putExtra("category_id", imageListAdapter.categoryId);
            intent.putExtra("index", position);
            // A gif keeps "gif" as the type extra, and any other media type falls back to the
            // adapter's type. For example, a jpg in an adapter of type "images" sends "images",
            // while a gif sends "gif".
            String intentType = fileType.contentEquals("gif") ? fileType : imageListAdapter.type;
            intent.putExtra("type", intentType);
            MediaSaver.launchActivity(imageListAdapter.context, intent);
        }
    }

    public ImageClickHandler(ImageListAdapter imageListAdapter, String fileType) {
        adapter = imageListAdapter;
        type = fileType;
    }
}
