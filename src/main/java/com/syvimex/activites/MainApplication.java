package com.syvimex.activites;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syvimex.R;

import app.status.util.MediaSaver;

import h.q.e;
import h.q.f;

import i.d.a.b.i.c;
import i.d.a.b.i.h_2;

import java.util.Arrays;

public class MainApplication extends f {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate.
        e.e(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevices(
                Arrays.asList(getResources().getStringArray(R.array.fb_test_devices)));
        // Initialised before createDirectory is called; both run once per process start.
        MediaSaver.init(getApplicationContext());
        MediaSaver.createDirectory();
        // The token is only logged, never stored or sent. A failed fetch logs a warning and the
        // callback returns.
        FirebaseMessaging.c().e()
                .b(new c<String>() {
                    @Override
                    public void a(h_2<String> task) {
                        if (!task.m()) {
                            Log.w("APPLICATION", "Fetching FCM registration token failed", task.h());
                            return;
                        }
                        Log.d("APPLICATION", "FCM TOKEN " + task.i());
                    }
                });
    }
}
