/*
 * Opens a quotes list. It inflates the layout and builds the API client, then either shows a
 * no-internet dialog whose OK button is handled by QuotesExitListener, or shows the list and
 * enqueues one list request whose result goes to QuotesCallback, which is given this activity.
 * EmptyListener only records the last quote clicked.
 */
package com.syvimex.activites;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvimex.R;
import com.syvimex.rest.ApiInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.QuotesAdapter;
import app.listener.QuotesCallback;
import app.listener.QuotesExitListener;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.StatusHelper;

public class QuotesActivity extends AppCompatActivity {

    public AlertDialog dialog;
    public RecyclerView recyclerView;
    public QuotesAdapter adapter;
    public ApiInterface apiInterface;
    public StatusHelper helper;
    /**
     * Stays null until EmptyListener receives a quote click.
     */
    public String selectedText = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        recyclerView = (RecyclerView) findViewById(R.id.qoutesRV);
        helper = new StatusHelper();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        if (!AppUtils.isConnected(this)) {
            // The dialog is built only while the window is alive, since showing one for a
            // finishing or destroyed activity fails.
            if (!isDestroyed() && !isFinishing()) {
                dialog = AppUtils.buildDialog("No internet connection!",
                        "Please check your internet connection.", this);
                dialog.setCancelable(false);
                dialog.setButton("OK", new QuotesExitListener(this));
                dialog.show();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            helper.getClass();
            // TextListActivity makes the same request with its category and page number in the
            // second and third places; here they are fixed at 3 and 0, with 100 where that screen
            // passes 20.
            apiInterface.getTextListResponse(6, 3, 0, 100,
                    "all", "json").enqueue(new QuotesCallback(this));
        }
    }

    public class EmptyListener implements QuotesAdapter.QuoteClickListener {
        @Override
        public void onQuoteClick(String quote) {
            selectedText = quote;
        }

    }
}
