/*
 * Robolectric tests of the home activity's dialogs. setUp grants the media permission, clears the
 * stored latest version, empties the RateDialog preferences and drops Dexter's singleton, so each
 * test starts from the same state. home builds a fresh MainActivity. click presses a button on the
 * newest dialog and idles the main looper. rate and deny drive the rating bar and the permission
 * result the way a user would.
 */
package com.syvimex;

import static android.Manifest.permission.ACCESS_MEDIA_LOCATION;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.syvimex.activites.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's exit dialog, update check, rating prompt and storage permission request. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted by default so home does not start the permission flow; the permission test
        // denies it itself.
        shadowOf(app).grantPermissions(ACCESS_MEDIA_LOCATION);
        // With no latest version set, home shows no update dialog, as the update test's first
        // launch checks.
        AppUpdaterUtils.latestVersion = null;
        prefs = app.getSharedPreferences("RateDialog", 0);
        // commit writes synchronously, so the cleared values are in place before any activity is
        // built.
        prefs.edit().clear().commit();
        // A request whose DexterActivity never ran (home created without the permission) would
        // block every later Dexter check in this JVM.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // The next use of Dexter then starts from a new instance.
        dexter.set(null, null);
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog click(int button) {
        // Only the newest dialog is used, so callers must click right after the dialog they mean
        // appears.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, such as dismissal or a started activity, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void backAsksExitYesLeavesNoStays() {
        MainActivity home = home();
        home.onBackPressed();
        // On the exit dialog the positive button stays: it closes the dialog and home keeps
        // running. The negative button, labelled Yes, finishes the activity.
        assertFalse(click(BUTTON_POSITIVE).isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals("Yes", click(BUTTON_NEGATIVE).getButton(BUTTON_NEGATIVE).getText());
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerStoreVersionOffersTheStorePage() {
        home();
        assertNull(ShadowDialog.getLatestDialog());
        // A newer version such as 9.0 makes the next home show the update dialog. Its positive
        // button opens the store's web page for the package.
        AppUpdaterUtils.latestVersion = "9.0";
        MainActivity home = home();
        click(BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syvimex", store.getDataString());
        // A third home gets its own update dialog; its negative button only closes it and starts
        // nothing.
        home = home();
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private Intent rate(MainActivity home, int stars) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The custom view's first child is the LinearLayout that RateDialog adds, and its first
        // child is the RatingBar. setRating fires the change listener though no user touched it.
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        ((RatingBar) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setRating(stars);
        // Once the listener has run, the dialog is gone and disabled is saved. Only then is the
        // started intent read.
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("disabled", false));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void fifthLaunchAsksForRatingUntilDisabled() {
        // Four launches show no prompt; the fifth, made inside rate, does.
        for (int i = 0; i < 4; i++) home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A 4-star rating falls below the threshold, so the mail to R.string.email is started.
        Intent mail = rate(home(), 4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.email), mail.getDataString());
        home();
        // With disabled set, the latest alert dialog is not showing, so the prompt stays away.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        prefs.edit().putBoolean("disabled", false).commit();
        // Clearing only the flag is enough for the next launch to prompt again. This time 5 stars
        // open the store page.
        assertEquals("market://details?id=com.syvimex", rate(home(), 5).getDataString());
    }

    private DexterActivity dexter(MainActivity home) {
        // Home asks for the permission by starting DexterActivity. The test builds that activity
        // from the same intent, so its request runs.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
    }

    private void deny(DexterActivity dexter, boolean askAgain) {
        PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertArrayEquals(new String[] {ACCESS_MEDIA_LOCATION}, asked.requestedPermissions);
        // This sets the rationale answer the library reads. true leads to the Give Permission
        // dialog; false, meaning the user chose not to be asked again, leads to the settings
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_MEDIA_LOCATION, askAgain);
        // -1 is PackageManager.PERMISSION_DENIED.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
    }

    @Test
    public void deniedStoragePermissionAsksAgainThenOpensSettings() {
        MainActivity home = home();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(app).denyPermissions(ACCESS_MEDIA_LOCATION);
        home = home();
        // The first denial comes with a rationale. The Give Permission button asks again by
        // starting a new DexterActivity, which the next deny handles.
        deny(dexter(home), true);
        assertEquals("Give Permission", click(BUTTON_POSITIVE).getButton(BUTTON_POSITIVE).getText());
        deny(dexter(home), false);
        assertEquals("GOTO SETTINGS", click(BUTTON_POSITIVE).getButton(BUTTON_POSITIVE).getText());
        // GOTO SETTINGS opens the app's details page in system settings, addressed by package.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syvimex", settings.getDataString());
    }
}
