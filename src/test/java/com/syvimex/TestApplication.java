package com.syvimex;

import com.google.firebase.FirebaseApp;
import com.syvimex.activites.MainApplication;

/** Robolectric starts no manifest provider before onCreate, so Firebase is initialised here. */
public class TestApplication extends MainApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
