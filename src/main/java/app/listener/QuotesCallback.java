/*
 * Receives the quotes list from the server and builds the quotes screen from it. It creates a new
 * QuotesAdapter over the returned items, a vertical LinearLayoutManager, a default item animator
 * and the activity's empty click listener. Each successful response replaces the adapter instead
 * of appending to it. A missing body or a network failure shows a toast, hides the list and backs
 * out of the screen.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.QuotesAdapter;

import com.syvimex.activites.QuotesActivity;
import com.syvimex.models.TextItem;
import com.syvimex.models.TextResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuotesCallback implements Callback<TextResponse> {
    public final QuotesActivity activity;
    public QuotesCallback(QuotesActivity quotesActivity) {
        activity = quotesActivity;
    }
    @Override
    public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
        TextResponse textResponse = response.body();
        // An error status brings no body: it fails as a lost connection does.
        if (textResponse == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        List<TextItem> items = textResponse.getData().getItems();
        // The adapter wraps the response's own list rather than a copy built here.
        activity.adapter = new QuotesAdapter(activity, items);
        activity.getApplicationContext();
        // vertical orientation, not reversed
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity.recyclerView.setLayoutManager(layoutManager);
        // Assigned before setAdapter, so the listener exists before any row is shown or tapped.
        activity.adapter.clickListener = activity.new EmptyListener();
        activity.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        activity.recyclerView.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(Call<TextResponse> call, Throwable t) {
        Toast.makeText(activity, "Error! Try again later", Toast.LENGTH_SHORT)
                .show();
        // The list is hidden before the back action runs.
        activity.recyclerView.setVisibility(View.GONE);
        activity.onBackPressed();
    }
}
