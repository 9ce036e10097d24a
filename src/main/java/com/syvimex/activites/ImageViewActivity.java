/*
 * Pages through an image list that another screen already loaded and keeps in a static field,
 * chosen by the "type" extra, and lets the user share, save or set as wallpaper the item in view.
 * currentIndex, currentItem, currentId and currentPath describe the page in view; the pager
 * listener refreshes them and every button reads them. Sharing or saving a file not yet on disk
 * goes through ShareHelper.download, and the DownloadManager completion receiver then replays the
 * choice stored in pendingAction. Near the end of the list the pager requests the next page,
 * advancing the page counter kept by the list screen, and the loading flag keeps it from asking
 * twice.
 */
package com.syvimex.activites;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvimex.R;
import com.syvimex.models.ImageItem;
import com.syvimex.rest.ApiInterface;
import com.tmall.ultraviewpager.UltraViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ImagePagerAdapter;
import app.images.ImageGridFragment;
import app.listener.ImageViewCallback;
import app.listener.ImageViewExitListener;
import app.listener.ImageViewFinisher;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.MediaSaver;
import app.status.util.ShareHelper;
import app.status.util.StatusHelper;

import java.util.List;
import java.util.Random;

/**
 * Full-screen pager over the grid's or the GIF list's images. Share and download buttons act
 * on the item in view, and the arrow buttons step one page at a time.
 */
public class ImageViewActivity extends AppCompatActivity {
    /**
     * Selects the source list, "images" or "gif"; any other value leaves images null and the
     * screen closes at once.
     */
    public String contentType;
    public UltraViewPager viewPager;
    public List<ImageItem> images;
    public BroadcastReceiver downloadReceiver;
    public ProgressBar progressBar;
    public ShareHelper shareHelper;
    /**
     * Button whose work waits on a download: "whatsapp", "messenger", "instagram", "share" or
     * "download". The receiver reads it when a download completes.
     */
    public String pendingAction;
    public ProgressDialog progressDialog;
    public AdView adView;

    public StatusHelper trackingHelper;
    public ApiInterface apiInterface;

    /**
     * Id and path of the item in view, passed to ShareHelper to locate, fetch and share its file.
     */
    public Integer currentId;
    public String currentPath;
    /**
     * Size of images when the screen was set up; it bounds the right arrow and the next-page
     * trigger.
     */
    public int imageCount;
    public int categoryId;
    /**
     * Zero-based position of the page in view, set by the arrows and by onPageSelected.
     */
    public int currentIndex;
    /** True while a next page is requested, so that it is asked for once. */
    public boolean loading;
    public ImageItem currentItem;

    public ImageView btnShareMessenger, btnShareWhatsapp,
            btnShareInstagram, btnShare, btnDownload, btnSetWallpaper,
            btnLeftArrow, btnRightArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        // When offline, the no-internet dialog is shown and setup stops here, leaving the receiver
        // and ad view null; onDestroy checks both for that reason.
        if (!checkInternet()) return;

        trackingHelper = new StatusHelper();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        shareHelper = new ShareHelper(this);

        // Finishes the action the user picked once the image download completes
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The dialog is dismissed first so that it closes even when no action is pending.
                // The action uses currentId and currentPath as they stand when the broadcast
                // arrives.
                progressDialog.dismiss();
                if (pendingAction != null && !pendingAction.isEmpty()) {
                    switch (pendingAction) {
                        case "whatsapp":
                            shareHelper.shareWhatsapp(currentId, currentPath);
                            break;
                        case "messenger":
                            shareHelper.shareMessenger(currentId, currentPath);
                            break;
                        case "instagram":
                            shareHelper.shareInstagram(currentId, currentPath);
                            break;
                        // "share" and any unknown value both go to shareDefault, while "download"
                        // only refreshes the gallery and confirms with a toast.
                        case "share":
                        default:
                            shareHelper.shareDefault(currentId, currentPath);
                            break;
                        case "download":
                            MediaSaver.notifyGallery(ImageViewActivity.this, null);
                            Toast.makeText(ImageViewActivity.this, "Image saved successfully in Gallery.", Toast.LENGTH_LONG).show();
                            break;
                    }

                }
            }
        };
        // Registered before any button listener exists, so no download can finish unheard; it is
        // unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        try {
            // One banner unit is picked at random from the resource array. Any failure is printed
            // and skipped, so the viewer still opens without an ad.
            String[] array = getResources().getStringArray(R.array.fb_banner_ads_units);
            String random = (array[new Random().nextInt(array.length)]);
            adView = new AdView(ImageViewActivity.this, random, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_ad);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitle(R.string.image);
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


        // Below API 29, both write and read storage access are requested; from 29 on, only read
        // access, under request code 2.
        if (Build.VERSION.SDK_INT < 29) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }


        Intent intent = getIntent();
        // Missing extras default to index 0 and category 0. The index is used as given, so it must
        // lie within the chosen list.
        currentIndex = intent.getIntExtra("index", 0);
        categoryId = intent.getIntExtra("category_id", 0);
        contentType = intent.getStringExtra("type");


        btnShareMessenger = findViewById(R.id.btn_share_messenger);
        btnShareWhatsapp = findViewById(R.id.btn_share_whatsapp);
        btnShareInstagram = findViewById(R.id.btn_share_instagram);
        btnShare = findViewById(R.id.btn_share);
        btnDownload = findViewById(R.id.btn_download);
        btnSetWallpaper = findViewById(R.id.btn_set_wallpaper);

        btnLeftArrow = findViewById(R.id.btnLeftArrow);
        btnRightArrow = findViewById(R.id.btnRightArrow);





        // A null or empty list, which includes the case of an unknown type, sends the user
        // straight back through onBackPressed.
        if (contentType.contentEquals("images")
                || contentType.contentEquals("gif"))
            images = contentType.contentEquals("images") ? ImageGridFragment.loadedImages : ImageListActivity.images;
        if (images == null || images.size() == 0) {
            onBackPressed();
            return;
        } else imageCount = images.size();
        // This runs before the pager exists, which works because it touches only the arrow
        // buttons.
        updateArrowButtons(currentIndex);

        currentItem = images.get(currentIndex);
        currentId = currentItem.getId();
        String currentTitle = currentItem.getTitle();
        String currentSubTitle = currentItem.getDescription();

        currentPath = currentItem.getPath();


        // Hides the wallpaper button when the opening item is a GIF.
        updateWallpaperButton();

        RelativeLayout progressBarHolder = findViewById(R.id.download_progress);
        TextView txtDownload = findViewById(R.id.download_status);
        progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Each share button first logs a tracking call. It then shares at once if the file is
        // already on disk; otherwise it records its choice, shows the blocking progress dialog and
        // starts the download, and the receiver finishes the share.
        btnShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "whatsapp", currentId, "image"));
                if (shareHelper.isDownloaded(shareHelper.getFile(currentId, currentPath)))
                    shareHelper.shareWhatsapp(currentId, currentPath);
                else {
                    pendingAction = "whatsapp";
                    progressDialog.show();
                    shareHelper.download(currentId, currentPath);
                }

            }
        });
        btnShareMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "messenger", currentId, "image"));
                if (shareHelper.isDownloaded(shareHelper.getFile(currentId, currentPath)))
                    shareHelper.shareMessenger(currentId, currentPath);
                else {
                    pendingAction = "messenger";
                    progressDialog.show();
                    shareHelper.download(currentId, currentPath);
                }

            }
        });
        btnShareInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "instagram", currentId, "image"));
                if (shareHelper.isDownloaded(shareHelper.getFile(currentId, currentPath)))
                    shareHelper.shareInstagram(currentId, currentPath);
                else {
                    pendingAction = "instagram";
                    progressDialog.show();
                    shareHelper.download(currentId, currentPath);
                }

            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "share", currentId, "image"));
                if (shareHelper.isDownloaded(shareHelper.getFile(currentId, currentPath)))
                    shareHelper.shareDefault(currentId, currentPath);
                else {
                    pendingAction = "share";
                    progressDialog.show();
                    shareHelper.download(currentId, currentPath);
                }


            }
        });
        // A file already on disk counts as saved, so only the toast is shown. Otherwise the
        // receiver refreshes the gallery and shows the toast after the download.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "download", currentId, "image"));
                if (shareHelper.isDownloaded(shareHelper.getFile(currentId, currentPath)))
                    Toast.makeText(ImageViewActivity.this, "Image saved successfully in Gallery.", Toast.LENGTH_LONG).show();
                else {
                    pendingAction = "download";
                    progressDialog.show();
                    shareHelper.download(currentId, currentPath);
                }
            }
        });
        // Builds an intent for SetWallpaper carrying the current path as "url" and hands it to
        // MediaSaver.notifyGallery rather than starting it here.
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.enqueueTracking(apiInterface.trackCount(6, categoryId, "wallpaper", currentId, "image"));
                Intent intent = new Intent(ImageViewActivity.this, SetWallpaper.class);
                intent.putExtra("url", currentPath);
                MediaSaver.notifyGallery(ImageViewActivity.this, intent);
            }
        });

        // Steps back only while currentIndex is above 0. The pager's onPageSelected then sets the
        // same index again and refreshes the item fields.
        btnLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex - 1 != -1) {
                    currentIndex = currentIndex - 1;
                    viewPager.setCurrentItem(currentIndex, true);
                }
            }
        });
        // Steps forward only while another item exists; with imageCount 20 and currentIndex 19,
        // the click does nothing.
        btnRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex + 1 != imageCount) {
                    currentIndex = currentIndex + 1;
                    viewPager.setCurrentItem(currentIndex, true);
                }
            }
        });


        viewPager = findViewById(R.id.UVP_image);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The adapter receives the list and categoryId; setCurrentItem then opens the pager on the
        // page the caller asked for.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, this.images, categoryId);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                currentItem = images.get(position);
                currentId = currentItem.getId();
                String currentTitle = currentItem.getTitle();
                String currentSubTitle = currentItem.getDescription();
                currentPath = currentItem.getPath();


                updateWallpaperButton();


                // Total item count as recorded by the list screen; while it differs from
                // imageCount, more pages remain.
                int totalCount = 0;
                if (contentType.contentEquals("images"))
                    totalCount = ImageGridFragment.totalImageCount;
                else if (contentType.contentEquals("gif"))
                    totalCount = ImageListActivity.totalItems;

                // Load the next page when the user is three items away from the end
                if (!loading && totalCount != imageCount && imageCount - 3 == currentIndex && checkInternet()) {
                    // With 20 items loaded, the request fires only when index 17 (20 - 3) is
                    // selected, and only if no request is pending and the totals differ.
                    int parentId = 5;
                    int page = 0;
                    if (contentType.contentEquals("images")) {
                        parentId = 0;
                        // Advances the list screen's static page counter before asking for that
                        // page; image pages use parent 0, and GIF pages use the list's category
                        // id.
                        page = ++ImageGridFragment.currentPage;

                    } else if (contentType.contentEquals("gif")) {
                        page = ++ImageListActivity.page;
                        parentId = ImageListActivity.categoryId;
                    }
                    // Set before the call goes out, so page changes while it is pending do not
                    // request again; the reply goes to ImageViewCallback.
                    loading = true;
                    apiInterface.getImageResponse(6, parentId, page, 20, "json").enqueue(new ImageViewCallback(ImageViewActivity.this));
                }
                // Refreshes the arrow dimming for the new position.
                updateArrowButtons(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes through ImageViewFinisher on the UI thread; onCreate also takes this path when
        // there is nothing to show.
        runOnUiThread(new ImageViewFinisher(this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }


    /**
     * Returns false when offline. If the activity is still alive, it also shows a dialog that
     * can't be cancelled, whose OK button is handled by ImageViewExitListener. Called during setup
     * and before each next-page request.
     */
    public final boolean checkInternet() {
        if (!AppUtils.isConnected(this)) {
            if (!this.isDestroyed() && !this.isFinishing()) {
                AlertDialog dialog = AppUtils.buildDialog("No internet connection!", "Please check your internet connection.", this);
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ImageViewExitListener(this, dialog));
                dialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Dims an arrow to 40% at either end of the list; with a single image, both arrows are dimmed.
     */
    public final void updateArrowButtons(int position) {
        if (position == 0) btnLeftArrow.setAlpha(0.4f);
        else btnLeftArrow.setAlpha(1f);
        if (position == imageCount - 1) btnRightArrow.setAlpha(0.4f);
        else btnRightArrow.setAlpha(1f);
    }

    /**
     * Decides by the media type of currentPath, so it must run after currentPath is updated.
     */
    public final void updateWallpaperButton() {
        if (AppUtils.getMediaType(currentPath).equals("gif"))
            btnSetWallpaper.setVisibility(View.GONE);
        else btnSetWallpaper.setVisibility(View.VISIBLE);
    }
}
