/*
 * Lists the texts of one category, fetched 20 at a time, and keeps the list state in static fields
 * that TextDetailActivity reads and updates. onCreate sets up the ad, toolbar and grid, then loads
 * page 0 when online. A scroll listener asks for the next page once the last loaded row is reached
 * and the server reports more. loadTextList builds the adapter for page 0 and appends later pages
 * to it; any failure shows a toast and leaves the screen, and leaving through onBackPressed resets
 * pageNumber.
 */
package com.syvimex.activites;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvimex.R;
import com.syvimex.models.TextItem;
import com.syvimex.models.TextResponse;
import com.syvimex.rest.ApiInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.TextListAdapter;
import app.listener.TextListExitListener;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.StatusHelper;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TextListActivity extends AppCompatActivity {

    public LinearLayout progressLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ApiInterface apiInterface;
    public AlertDialog connectionDialog;
    public AdView adView;
    public StatusHelper helper;

    /**
     * Static so TextDetailActivity can page the same category; the default 3 is replaced by the
     * "category_id" extra in onCreate.
     */
    public static int categoryId = 3;
    /**
     * True while a page request is in flight, so scrolling does not start a second one; cleared in
     * onResponse.
     */
    public boolean loading = false;
    /**
     * Total count reported by the server in the latest response, compared with the loaded count to
     * decide whether another page exists.
     */
    public static int totalItems;
    public static TextListAdapter adapter;
    /**
     * Points at adapter.items after every response, so the detail screen pages the same list the
     * adapter shows.
     */
    public static List<TextItem> items;
    /**
     * Zero-based page to request next in loadTextList; reset to 0 on back and at each onCreate.
     */
    public static int pageNumber = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reset after super, so a later visit starts from the first page.
        pageNumber = 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_item_list);
        helper = new StatusHelper();
        try {
            String[] adUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            String placementId = adUnits[new Random().nextInt(adUnits.length)];
            adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_ad);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id", 3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        helper.getClass();
        toolbar.setTitle(categoryId == 2 ? R.string.status : R.string.quotes);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recTextItemList);
        progressLayout = (LinearLayout) findViewById(R.id.proTextItemList);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressLayout.setVisibility(View.GONE);
        boolean connected = true;

        if (!AppUtils.isConnected(this)) {
            if (!isDestroyed() && !isFinishing()) {
                connectionDialog = AppUtils.buildDialog("No internet connection!",
                        "Please check your internet connection.", this);
                connectionDialog.setCancelable(false);
                connectionDialog.setButton("OK", new TextListExitListener(this));
                connectionDialog.show();
            }
            connected = false;
        }

        if (connected) {
            // Set before the first request so that a scroll during it cannot request page 1 as
            // well.
            loading = true;
            // A recreated screen builds a new list, so it starts again from the first page.
            pageNumber = 0;
            loadTextList();
        }

        // Load the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // childCount and totalItemCount both hold the loaded item count, while passed is
                // the number of rows attached to the RecyclerView.
                int childCount = layoutManager.getItemCount();
                int passed = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int visibleAboveItem = layoutManager.findFirstVisibleItemPosition();

                // Example: 20 loaded, 45 in total, 6 rows attached and the first visible at 14, so
                // 6 + 14 = 20 reaches 20 and page 1 is requested. Lists with fewer than 5 loaded
                // items never trigger this, and neither does a missing first visible position
                // (-1).
                if (!loading && (totalItems > childCount) && (passed + visibleAboveItem) >= totalItemCount
                        && visibleAboveItem >= 0 && totalItemCount >= 5) {
                        pageNumber++;
                        loadTextList();
                        loading = true;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        final MenuItem item = menu.findItem(R.id.menu_language_select);
        helper.getClass();
        // The language item shows only for category 1.
        if (categoryId != 1) {
            item.setVisible(false);
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }


    public final void loadTextList() {
        progressLayout.setVisibility(View.VISIBLE);
        helper.getClass();
        apiInterface.getTextListResponse(6, categoryId, pageNumber, 20,
                "all", "json").enqueue(new Callback<TextResponse>() {
            @Override
            public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
                TextResponse message = response.body();
                // An error status brings no body: it fails as a lost connection does.
                if (message == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                totalItems = message.getData().getTotalItems();

                // Page 0 creates a new adapter, while a later page is appended to the existing
                // adapter's list, so page 0 must have succeeded first.
                if (pageNumber == 0) {
                    adapter = new TextListAdapter(TextListActivity.this,
                            message.getData().getItems(), categoryId);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.items.addAll(message.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
                items = adapter.items;
                progressLayout.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onFailure(Call<TextResponse> call, Throwable t) {
                Toast.makeText(TextListActivity.this, "Error! Try again later", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                // Leaving through onBackPressed also resets pageNumber. loading stays true, so
                // this instance requests no further page.
                onBackPressed();
            }
        });
    }


    @Override
    public void onDestroy() {
        // adView is null if ad setup threw before it was built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
