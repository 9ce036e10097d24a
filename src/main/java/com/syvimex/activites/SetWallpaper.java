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

import h.b.c.j_2;

import i.b.a.h_2;
import i.b.a.i_2;
import i.b.a.m.u.k_2;
import i.b.a.q.f;
import i.b.a.q.j.g_2;

import app.listener.WallpaperExitListener;
import app.status.util.AppUtils;

import java.io.IOException;
import java.util.Random;

/**
 * Loads the image from the "url" extra into a crop view and sets the cropped area as the system
 * wallpaper.
 */
public class SetWallpaper extends j_2 {

    public Button setButton;
    public CropImageView cropImageView;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        try {
            String[] adUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            // Picks one banner placement at random each time the screen opens. An empty array
            // makes nextInt throw, the catch below absorbs it, and no banner is shown.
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

        s().v(toolbar);

        setButton = (Button) findViewById(R.id.btn_set_wallpaper);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cropImageView is read at click time. It is assigned later in onCreate, which
                // finishes before any click can arrive.
                Bitmap bitmap = cropImageView.getCroppedImage();
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // A failed setBitmap is only printed, and the user sees no message in that
                    // case.
                    manager.setBitmap(bitmap);
                    Toast.makeText(SetWallpaper.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        if (t() != null) {
            t().m(true);
            t().n(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Must be assigned before the image load below, because its callback writes into this
        // view.
        cropImageView = (CropImageView) findViewById(R.id.cropWall);


        if (!AppUtils.isConnected(this)) {
            AlertDialog dialog = AppUtils.buildDialog("No internet connection!",
                    "Please check your internet connection.", this);
            dialog.setCancelable(false);
            dialog.setButton("OK", new WallpaperExitListener(this, dialog));
            dialog.show();
        } else {
            // This spinner is dismissed only in the resource callback below.
            final ProgressDialog progress = new ProgressDialog(this, R.style.AlertDialog);
            progress.setMax(100);
            progress.setMessage("Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            // Load the image as a bitmap into the crop view
            i_2 requestManager = i.b.a.b.b(this).o.c(this);
            h_2 bitmapRequest = new h_2(requestManager.j, requestManager, Bitmap.class, requestManager.k)
                    .a(i_2.t).z(url);
            new f().m(true);
            i.b.a.q.a options = f.r(k_2.b);
            // The same preferred format is applied to both option keys.
            i.b.a.m.b format = i.b.a.m.b.PREFER_ARGB_8888;
            h_2 requestBuilder = bitmapRequest.a(((f) options.k(i.b.a.m.w.c.m_2.f_2, format)
                    .k(i.b.a.m.w.g.i_2.a, format))
                    .g(Integer.MIN_VALUE, Integer.MIN_VALUE));

            // Puts the loaded bitmap into the crop view and closes the spinner, both in this one
            // callback.
            requestBuilder.w(new g_2() {
                @Override
                public void b(Object resource, i.b.a.q.k.b transition) {
                    cropImageView.setImageBitmap((Bitmap) resource);
                    progress.dismiss();
                }
            }, null, requestBuilder, i.b.a.s.e.a);
        }
    }
}
