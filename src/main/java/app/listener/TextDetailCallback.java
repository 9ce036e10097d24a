/*
 * Receives the next page of text items for the detail pager and appends it to the text list's
 * shared static adapter. The list screen and the detail screen therefore see the same grown list.
 * It then refreshes the pager, records the new item count and clears the loading flag. A missing
 * body or a network failure shows a toast and backs out of the detail screen.
 */
package app.listener;

import android.widget.Toast;

import app.adapter.TextListAdapter;

import com.syvimex.activites.TextDetailActivity;
import com.syvimex.activites.TextListActivity;
import com.syvimex.models.TextItem;
import com.syvimex.models.TextResponse;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TextDetailCallback implements Callback<TextResponse> {
    public final TextDetailActivity activity;
    public TextDetailCallback(TextDetailActivity textDetailActivity) {
        activity = textDetailActivity;
    }
    @Override
    public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
        TextResponse textResponse = response.body();
        // An error status brings no body: it fails as a lost connection does.
        if (textResponse == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Each page overwrites the list activity's static total with the server's current value.
        TextListActivity.totalItems = textResponse.getData().getTotalItems();
        TextListAdapter textListAdapter = TextListActivity.adapter;
        List<TextItem> items = textResponse.getData().getItems();
        // Appended in place, so the static items reference set below points at this same grown
        // list object.
        textListAdapter.items.addAll(items);
        textListAdapter.notifyDataSetChanged();
        TextListActivity.items = TextListActivity.adapter.items;
        UltraViewPager pager = activity.viewPager;
        // The refresh is skipped when the inner pager has no adapter.
        if (pager.getViewPager().getAdapter() != null) {
            pager.getViewPager().getAdapter().notifyDataSetChanged();
        }
        // The count is taken after the append; loading is cleared last, and only on success.
        activity.itemCount = TextListActivity.items.size();
        activity.loading = false;
    }

    @Override
    public void onFailure(Call<TextResponse> call, Throwable t) {
        Toast.makeText(activity, "Error! Try again later", Toast.LENGTH_SHORT)
                .show();
        activity.onBackPressed();
    }
}
