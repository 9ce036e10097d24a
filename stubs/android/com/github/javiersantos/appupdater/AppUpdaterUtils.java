// Stand-in for the AppUpdater library's AppUpdaterUtils: an update check against the app store
// that contacts nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks whether the store has a newer version than the installed one. The store's latest
 * version is the installed version, unless {@link #latestVersion} says otherwise. The result is
 * delivered synchronously from {@link #start()}.
 */
public class AppUpdaterUtils {

    /** Receives the result of an update check. */
    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    /**
     * The version the store reports as latest; null means the installed version. Only a test's
     * own call sets it.
     */
    public static String latestVersion;

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /** Sets the store to check; only {@link UpdateFrom#GOOGLE_PLAY} exists. */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    /** Sets the listener that {@link #start()} reports to. */
    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs the check and calls the listener before returning. Does nothing when no listener is
     * set.
     */
    public void start() {
        if (listener == null) {
            return;
        }
        String packageName = context.getPackageName();
        String installed;
        URL storeUrl;
        try {
            installed = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            storeUrl = new URL("https://play.google.com/store/apps/details?id=" + packageName);
        } catch (PackageManager.NameNotFoundException | MalformedURLException e) {
            listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
            return;
        }
        String latest = latestVersion != null ? latestVersion : installed;
        boolean isUpdateAvailable = compareVersions(latest, installed) > 0;
        listener.onSuccess(new Update(latest, storeUrl), isUpdateAvailable);
    }

    /**
     * Compares dot-separated versions part by part as numbers; missing parts count as 0, and so
     * does a part (or null version) without leading digits.
     */
    private static int compareVersions(String a, String b) {
        String[] partsA = a == null ? new String[0] : a.split("\\.");
        String[] partsB = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long numA = i < partsA.length ? leadingNumber(partsA[i]) : 0;
            long numB = i < partsB.length ? leadingNumber(partsB[i]) : 0;
            if (numA != numB) {
                return Long.compare(numA, numB);
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        long value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + Character.digit(part.charAt(i), 10);
        }
        return value;
    }
}
