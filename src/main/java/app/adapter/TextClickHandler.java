/*
 * Handles taps on text list rows. A short tap opens the detail screen at that row's position,
 * within the adapter's category, through MediaSaver. A long tap only shows a toast. Both extras
 * are read from the adapter at the moment of the tap.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.listener2.OnItemClickListener;
import app.status.util.MediaSaver;

import com.syvimex.activites.TextDetailActivity;

public class TextClickHandler implements OnItemClickListener {
    public final TextListAdapter adapter;

    public TextClickHandler(TextListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        if (isLongClick) {
            Toast.makeText(adapter.context, "Long clicked..", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(adapter.context, TextDetailActivity.class);
            intent.putExtra("index", position);
            intent.putExtra("category_id", adapter.categoryId);
            MediaSaver.launchActivity(adapter.context, intent);
        }
    }
}
