/*
 * Shows the texts already loaded by TextListActivity as a horizontal pager, starting at the
 * "index" extra, and reads and writes that screen's static items, pageNumber and categoryId.
 * Swipes and the arrow buttons keep position and textId on the selected item. When the selection
 * reaches three items from the end of the loaded count and more exist, it asks for the next page
 * and hands the result to TextDetailCallback. Each share button passes the current text to
 * ViewHelper and enqueues a tracking call, and checkConnection gates onCreate and each next-page
 * request.
 */
package com.syvimex.activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvimex.R;
import com.syvimex.rest.ApiInterface;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraScaleTransformer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FullMessagePagerAdapter;
import app.listener.TextDetailCallback;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.StatusHelper;
import app.status.util.ViewHelper;

import java.util.Random;

public class TextDetailActivity extends AppCompatActivity {


    /**
     * Index of the shown item in TextListActivity.items; changed by onPageSelected and by the
     * arrow buttons.
     */
    public int position = 0;
    public Button leftArrow;
    public ApiInterface apiInterface;
    public Button rightArrow;
    public UltraViewPager viewPager;
    /**
     * Number of items loaded when the screen opened. Nothing in this class changes it later, so
     * the arrow limits and the next-page trigger all use this count.
     */
    public int itemCount = 0;
    /** True while a next page is requested, so that it is asked for once. */
    public boolean loading;
    public StatusHelper helper;
    /**
     * Id of the shown item, sent with every tracking call.
     */
    public int textId;
    public int categoryId;
    public ViewHelper shareHelper;
    public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_details);

        // Offline, onCreate stops here with only the layout set: no ad, toolbar, pager or buttons.
        // adView stays null for onDestroy, and the dialog's OK leaves the screen.
        if (!checkConnection()) {
            return;
        }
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
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        // Both extras default to 0 when absent; categoryId 2 picks the status title and any other
        // value the quotes title.
        position = intent.getIntExtra("index", 0);
        categoryId = intent.getIntExtra("category_id", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        helper.getClass();
        toolbar.setTitle(categoryId == 2 ? R.string.status : R.string.quotes);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Requires TextListActivity.items to be non-null and to hold index position; otherwise
        // this line throws.
        textId = TextListActivity.items.get(position).getId();

        itemCount = TextListActivity.items.size();
        viewPager = findViewById(R.id.UVP);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        viewPager.setAdapter(new FullMessagePagerAdapter(this, TextListActivity.items));
        viewPager.setCurrentItem(position);

        viewPager.setMultiScreen(0.7f);
        viewPager.setItemRatio(1.0d);
        viewPager.setPageTransformer(false, new UltraScaleTransformer());
        // The listener is attached after setCurrentItem above, so the starting page raises no
        // onPageSelected call from here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                textId = TextListActivity.items.get(i).getId();
                position = i;
                // Load the next page when nearing the end of the loaded items
                if ((TextListActivity.totalItems != itemCount)
                        && !loading
                        && (itemCount - 3 == i && checkConnection())) {
                    // pageNumber is static on TextListActivity, so the list screen's page counter
                    // advances with it.
                    TextListActivity.pageNumber++;
                    helper.getClass();
                    loading = true;
                    apiInterface.getTextListResponse(6, TextListActivity.categoryId,
                            TextListActivity.pageNumber, 20, "all", "json")
                            .enqueue(new TextDetailCallback(TextDetailActivity.this));
                }
                // Dims the left arrow on the first item and the right one on the last loaded item.
                if (i == 0) {
                    leftArrow.setAlpha(0.4f);
                } else {
                    leftArrow.setAlpha(1f);
                }
                if (i == itemCount - 1) {
                    rightArrow.setAlpha(0.4f);
                } else {
                    rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        leftArrow = findViewById(R.id.btnLeftArrow);
        rightArrow = findViewById(R.id.btnRightArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Moves only when position is above 0; setCurrentItem animates, and onPageSelected
                // then sets position again to the same index.
                if (position - 1 != -1) {
                    position--;
                    viewPager.setCurrentItem(position, true);
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Stops at the last loaded item: with itemCount 20, a click at index 19 does
                // nothing.
                if (position + 1 != itemCount) {
                    position++;
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

        shareHelper = new ViewHelper();

        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The text is read from the static list at position, while the tracking call sends
                // textId. The four share buttons differ only in the ViewHelper method and the
                // action label.
                shareHelper.shareWhatsApp(TextDetailActivity.this, TextListActivity.items.get(position).getText());
                helper.getClass();
                helper.getClass();
                AppUtils.enqueueTracking(apiInterface.trackCount(6,
                        categoryId, "whatsapp", textId, "text"));
            }
        });

        findViewById(R.id.btnMessenger).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.shareMessenger(TextDetailActivity.this, TextListActivity.items.get(position).getText());
                helper.getClass();
                helper.getClass();
                AppUtils.enqueueTracking(apiInterface.trackCount(6,
                        categoryId, "messenger", textId, "text"));
            }
        });

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.shareText(TextDetailActivity.this, TextListActivity.items.get(position).getText());
                helper.getClass();
                helper.getClass();
                AppUtils.enqueueTracking(apiInterface.trackCount(6,
                        categoryId, "share", textId,"text"));
            }
        });

        findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHelper.copyText(TextDetailActivity.this, TextListActivity.items.get(position).getText());
                helper.getClass();
                helper.getClass();
                AppUtils.enqueueTracking(apiInterface.trackCount(6,
                        categoryId, "copy", textId, "text"));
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


    /**
     * Returns false when offline and shows a non-cancelable dialog whose OK cancels it and calls
     * onBackPressed. While the activity is finishing or destroyed no dialog is built, but false is
     * still returned.
     */
    public final boolean checkConnection() {
        if (!AppUtils.isConnected(this)) {
            if (!isDestroyed() && !isFinishing()) {
                final AlertDialog dialog = AppUtils.buildDialog("No internet connection!",
                        "Please check your internet connection.", this);
                dialog.setCancelable(false);
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
                dialog.show();
            }
            return false;
        }
        return true;
    }
}
