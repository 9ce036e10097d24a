/*
 * Lets the user crop an image given by URL and set the crop as the device wallpaper. onCreate adds
 * a banner ad and wires the toolbar and the set button. When online, it shows a spinner and has
 * Glide decode the image at full size into the crop view, dismissing the spinner once the bitmap
 * arrives; offline, it shows a blocking dialog instead. onDestroy releases the ad.
 */
package com.syvimex.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syvimex.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import app.listener.WallpaperExitListener;
import app.status.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.Random;

public class SetWallpaper extends AppCompatActivity {

    public Button setButton;
    public CropImageView cropImageView;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        try {
            String[] adUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            // Picks one placement at random: with three units, nextInt(3) yields 0, 1 or 2. An
            // empty array makes nextInt throw, which the catch below absorbs, so the screen opens
            // without an ad.
            String placementId = adUnits[new Random().nextInt(adUnits.length)];
            adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_ad);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitle(R.string.wallpaper);

        setSupportActionBar(toolbar);

        setButton = (Button) findViewById(R.id.btn_set_wallpaper);
        // The click handler reads cropImageView, which is assigned further down in onCreate;
        // clicks only arrive after onCreate has returned, so the field is set by then.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = cropImageView.getCroppedImage();
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // A failed setBitmap is printed and told in a toast; no wallpaper is set in that
                    // case.
                    manager.setBitmap(bitmap);
                    Toast.makeText(SetWallpaper.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SetWallpaper.this, "Error! Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Routes the toolbar arrow through onBackPressed so it behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // The image address comes from the "url" extra; it is null when the caller set none.
        String url = intent.getStringExtra("url");
        cropImageView = (CropImageView) findViewById(R.id.cropWall);


        // Offline, no image is loaded. The dialog cannot be dismissed by back or an outside touch,
        // so its OK button, handled by WallpaperExitListener with the dialog passed in, is the
        // only way out.
        if (!AppUtils.isConnected(this)) {
            AlertDialog dialog = AppUtils.buildDialog("No internet connection!",
                    "Please check your internet connection.", this);
            dialog.setCancelable(false);
            dialog.setButton("OK", new WallpaperExitListener(this, dialog));
            dialog.show();
        } else {
            final ProgressDialog progress = new ProgressDialog(this, R.style.AlertDialog);
            progress.setMax(100);
            progress.setMessage("Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Outside touches do not close the spinner; in this code it is dismissed only from
            // onResourceReady.
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            // Load the image as a bitmap into the crop view
            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Bitmap> bitmapRequest = requestManager.asBitmap()
                    .load(url);
            // With no disk cache, the image is fetched again each time this screen opens.
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
            DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
            // ARGB_8888 for both the bitmap and GIF decoders, plus SIZE_ORIGINAL on both axes,
            // keep full resolution and colour at four bytes a pixel: a 1080 by 1920 image takes
            // 1080 × 1920 × 4 = 8,294,400 bytes, about 8.3 MB.
            RequestBuilder<Bitmap> requestBuilder = bitmapRequest.apply(options.set(Downsampler.DECODE_FORMAT, format)
                    .set(GifOptions.DECODE_FORMAT, format)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));

            // A SimpleTarget rather than an ImageView target, so Glide hands over the raw bitmap
            // instead of sizing it to a view.
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    cropImageView.setImageBitmap((Bitmap) resource);
                    progress.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // adView is still null when ad setup threw before the AdView was built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
