/*
 * Shows a two-column grid of images for one category and loads more pages as the user scrolls to
 * the end. onCreate reads the category from the intent and sets up a banner ad. It then either
 * starts the first load or, without a connection, shows a dialog that cannot be cancelled. Each
 * load runs asynchronously, and its callback creates or extends the adapter. A loading flag keeps
 * the scroll listener from starting a second request meanwhile. The page number, category, total
 * count, adapter and item list are static, so every instance of this screen shares them.
 */
package com.syvimex.activites;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvimex.R;
import com.syvimex.models.ImageItem;
import com.syvimex.models.ImageResponse;
import com.syvimex.rest.ApiInterface;

import app.adapter.ImageListAdapter;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.StatusHelper;
import app.listener.ImageListCancelListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ImageListActivity extends AppCompatActivity {

    public ApiInterface apiService;

    /**
     * Static, so it outlives the screen. onBackPressed and onCreate reset it to 0, and each
     * scroll-triggered load increments it before the request.
     */
    public static int page = 0;

    public static ImageListAdapter imageAdapter;
    public LinearLayout progressLayout;
    public RecyclerView imageList;
    public static int categoryId = 5;
    public AdView adView;

    /**
     * True while a request is in flight. Only a successful response clears it.
     */
    public boolean loading = false;

    public static int totalItems;

    public static List<ImageItem> images;

    public GridLayoutManager layoutManager;
    public AlertDialog noInternetDialog;

    public StatusHelper helper;

    @Override
    public void onBackPressed() {
        // Skipped when the activity is already finishing or destroyed. page is reset either way,
        // so the next opening starts from the first page.
        if (!isDestroyed() && !isFinishing())
            super.onBackPressed();
        page = 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        helper = new StatusHelper();

        // A banner unit is picked at random from the resource array. Any failure here, including
        // an empty array, is caught, so the screen still builds without the ad.
        try {
            String[] array = getResources().getStringArray(R.array.fb_banner_ads_units);
            int idx = new Random().nextInt(array.length);
            String bannerAdUnitId = array[idx];
            //create ad view
            adView = new AdView(this, bannerAdUnitId, AdSize.BANNER_HEIGHT_50);

            //add to layout
            ((LinearLayout) findViewById(R.id.banner_ad)).addView(adView);
            //load ad
            adView.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitle(R.string.images);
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

        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id", 5);

        imageList = findViewById(R.id.recImageList);
        progressLayout = findViewById(R.id.proImageList);
        layoutManager = new GridLayoutManager(ImageListActivity.this, 2);
        imageList.setHasFixedSize(true);
        imageList.setLayoutManager(layoutManager);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        progressLayout.setVisibility(View.GONE);
        boolean hasInternet = true;
        // Without a connection nothing is requested. The dialog is not cancelable, so only its OK
        // button closes it.
        if (!AppUtils.isConnected(this)) {
            // Display UI and wait for user interaction
            if (!isDestroyed() && !isFinishing()) {
                noInternetDialog = AppUtils.buildDialog("No internet connection!", "Please check your internet connection.", this);
                noInternetDialog.setCancelable(false);
                noInternetDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new ImageListCancelListener(this));
                noInternetDialog.show();
            }

            hasInternet = false;
        }

        if (hasInternet) {
            // Set before loading so the scroll listener cannot request page 1 while page 0 is
            // still loading.
            loading = true;
            // A recreated screen builds a new list, so it starts again from the first page.
            page = 0;
            loadImages();
        }

        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // lastVisibleItem holds the number of attached children, and visibleItemCount
                // holds the first visible position, so their sum reaching the item count means the
                // end is on screen. For example, with 20 items, 8 children and a first position of
                // 12, the sum is 20. Page 1 is then requested if the server reported more than 20
                // items.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.getChildCount();
                int total = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                if (!loading && totalItems > totalItemCount) {
                    if ((lastVisibleItem + visibleItemCount) >= total) {
                        // The first position is -1 when nothing is laid out, and a list of fewer
                        // than five items never triggers another page.
                        if ((visibleItemCount >= 0) && (total >= 5)) {
                            page++;
                            loadImages();
                            loading = true;
                        }
                    }
                }
            }
        });

    }
    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public final void loadImages() {
        progressLayout.setVisibility(View.VISIBLE);


        // Requests the current page for the current category. The other arguments are fixed.
        apiService.getImageResponse(6, categoryId, page, 20, "json").enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {

                ImageResponse imagelist = response.body();
                // An error status brings no body: it fails as a lost connection does.
                if (imagelist == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                totalItems = imagelist.getData().getTotalItems();

                // Page 0 gets a new adapter attached to the list. Later pages append to the
                // existing adapter, which must already exist from page 0.
                if (page == 0) {
                    imageAdapter = new ImageListAdapter(ImageListActivity.this, imagelist.getData().getItems(), "", "", "80", categoryId, "images");
                    imageList.setAdapter(imageAdapter);
                } else {
                    imageAdapter.addItems(imagelist.getData().getItems());
                }

                // Refreshed after every response so it holds the adapter's current items.
                images = imageAdapter.items;

                progressLayout.setVisibility(View.GONE);

                loading = false;
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                // Any failure closes the screen through onBackPressed, which also resets page.
                // loading is not cleared here.
                Toast.makeText(ImageListActivity.this, "Error! Try again later", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                if (!isDestroyed() && !isFinishing())
                    onBackPressed();
            }
        });
    }

}
