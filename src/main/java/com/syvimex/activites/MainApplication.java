/*
 * Sets up process-wide services once, before any activity runs. attachBaseContext installs
 * multidex; onCreate then starts the Audience Network SDK, registers the test devices listed in a
 * string array resource, points MediaSaver at the application context and creates its directory,
 * and asks Firebase Messaging for the registration token without waiting for it.
 */
package com.syvimex.activites;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syvimex.R;

import app.status.util.MediaSaver;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

public class MainApplication extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevices(
                Arrays.asList(getResources().getStringArray(R.array.fb_test_devices)));
        // MediaSaver is initialised before createDirectory is called, and with the application
        // context, which lives as long as the process.
        MediaSaver.init(getApplicationContext());
        MediaSaver.createDirectory();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is only logged as a warning; nothing retries it.
                        if (!task.isSuccessful()) {
                            Log.w("APPLICATION", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        Log.d("APPLICATION", "FCM TOKEN " + task.getResult());
                    }
                });
    }
}
