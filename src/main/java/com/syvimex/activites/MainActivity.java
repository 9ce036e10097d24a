/*
 * Sets up the home screen's three list buttons, then starts three independent jobs in turn. The
 * first is a Google Play update check whose answer goes to LinkDialogListener. The second is a
 * rating prompt driven by a launch counter stored in the RateDialog's preferences. The third is
 * the storage permission request through Dexter. The three buttons share one onClick, which maps
 * each to a target screen and category id, and back press asks for confirmation before leaving.
 */
package com.syvimex.activites;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.syvimex.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import app.listener.MainActionListener;
import app.listener.MainCancelListener;
import app.listener.MainDismissListener;
import app.listener.MainMenuDismissListener;
import app.listener.MainOpenLinkListener;
import app.listener.MainSettingsListener;
import app.tag.Marker;
import app.tag.RateDialog;
import app.tag.RateDialogCallback;
import app.tag.RateDialogListener;
import app.status.util.StatusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen. It opens the image, status and quote lists, and on each creation it runs the
 * update check, the rating prompt and the storage permission request.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, RateDialogListener, RateDialogCallback, Marker {
    public StatusHelper trackingHelper;
    public static final int DEFAULT_VALUE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ConstraintLayout btnImagePicker = findViewById(R.id.btnImagesPicker);
        ConstraintLayout btnStatusPicker = findViewById(R.id.btnStatusPicker);
        ConstraintLayout btnQuotesPicker = findViewById(R.id.btnQuotesPicker);

        trackingHelper = new StatusHelper();

        // The activity handles all three clicks itself, and onClick tells them apart by view id.
        btnImagePicker.setOnClickListener(this);
        btnStatusPicker.setOnClickListener(this);
        btnQuotesPicker.setOnClickListener(this);

        AppUpdaterUtils updateChecker = new AppUpdaterUtils(this);
        updateChecker.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        // The result reaches LinkDialogListener, which shows a dialog only when a newer version
        // exists.
        updateChecker.withListener(new LinkDialogListener(this));
        updateChecker.start();

        // The email string is passed to the dialog, and the activity serves as its rating
        // listener, callback and availability listener.
        RateDialog rateDialog = new RateDialog(this, getString(R.string.email));
        rateDialog.message = getString(R.string.rate_popup);
        rateDialog.title = "Rate App";
        rateDialog.color = Color.parseColor("#D60ABB");
        rateDialog.threshold = 5;
        rateDialog.rateListener = this;
        rateDialog.callback = this;
        rateDialog.availabilityListener = this;
        Log.e("Rate", "RateAvailable called 0");

        rateDialog.prepare();

        // Count app launches; the rating dialog is offered from the fifth launch on
        SharedPreferences.Editor editor = rateDialog.preferences.edit();
        // A missing key counts as 0, so the first launch stores 1; a stored 4 becomes 5 here and
        // passes the check below, and the count keeps rising on every later launch.
        int launchCount = rateDialog.preferences.getInt("numOfAccess", 0) + 1;
        editor.putInt("numOfAccess", launchCount);
        editor.apply();
        if (launchCount >= 5) {
            Log.e("Rate", "RateAvailable called 00");
            // A true "disabled" flag suppresses the prompt; the branches that test
            // availabilityListener only write log lines.
            if (!rateDialog.preferences.getBoolean("disabled", false)) {
                rateDialog.prepare();
                rateDialog.dialog.show();
            } else if (rateDialog.availabilityListener != null) {
                Log.e("Rate", "RateAvailable called 2");
            }
        } else {
            Log.e("Rate", "RateAvailable called 1");
            if (rateDialog.availabilityListener != null) {
                Log.e("Rate", "RateAvailable called 2");
            }
        }

        // Runs on every creation, whatever the rating flow did.
        requestStoragePermissions();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Exit");
        alert.setMessage("Are you sure you want to exit?");
        // The positive button is labelled "No" and has no listener, so it only closes the dialog;
        // "Yes" is the negative button and is the one that leaves.
        alert.setPositiveButton("No", null);
        DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Let the back press dispatcher run the default back behaviour
                ComponentActivity activity = MainActivity.this;
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        };
        alert.setNegativeButton("Yes", yes).show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The category ids are 5 for images, 2 for status and 3 for quotes; any other view id
        // returns without starting a screen.
        int category = -1;
        switch (v.getId()) {
            case R.id.btnImagesPicker:
                intent = new Intent(this, ImageListActivity.class);
                category = 5;
                break;
            case R.id.btnStatusPicker:
                intent = new Intent(this, TextListActivity.class);
                category = 2;
                break;
            case R.id.btnQuotesPicker:
                intent = new Intent(this, TextListActivity.class);
                category = 3;
                break;
            default:
                return;
        }
        intent.putExtra("category_id", category);
        startActivity(intent);
    }

    public final void requestStoragePermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        // API 23 to 28 asks for write and read storage, 29 and up asks only for media location,
        // and 22 and below leaves the list empty.
        if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT < 29) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= 29) {
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }

        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Returns quietly when every permission is granted; otherwise a permanent
                        // denial takes priority over an ordinary one in choosing which dialog to
                        // show.
                        if (report.areAllPermissionsGranted()) {
                            return;
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permanently, navigate user to app settings
                            showSettingsDialog();
                        } else if (!report.areAllPermissionsGranted()) {
                            showGivePermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the system request simply continues.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Shown after a permanent denial, when Android no longer shows the system prompt;
     * MainSettingsListener and MainCancelListener handle its buttons.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new MainSettingsListener(this));
        builder.setNegativeButton("Cancel", new MainCancelListener(this));
        builder.show();
    }

    /**
     * Shown after an ordinary denial; MainActionListener and MainDismissListener handle its
     * buttons.
     */
    public void showGivePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. Please give permission.");
        builder.setPositiveButton("Give Permission", new MainActionListener(this));
        builder.setNegativeButton("Cancel", new MainDismissListener(this));
        builder.show();
    }

    /**
     * Hears the store's answer and, when a newer version is out, offers to open its store page.
     */
    public static class LinkDialogListener implements AppUpdaterUtils.UpdateListener {
        public final MainActivity mainActivity;

        public LinkDialogListener(MainActivity activity) {
            mainActivity = activity;
        }

        @Override
        public void onSuccess(Update update, Boolean isUpdateAvailable) {
            // Nothing is shown when no update exists; the dialog offers the latest version number
            // reported by the store.
            if (isUpdateAvailable) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Update available")
                        .setMessage("Version " + update.getLatestVersion() + " is out. Update now?")
                        .setPositiveButton("Update", new MainOpenLinkListener(this, update))
                        .setNegativeButton("Later", new MainMenuDismissListener(this))
                        .show();
            }
        }

        @Override
        public void onFailed(AppUpdaterError error) {
            // A failed check is only logged, with no dialog for the user.
            Log.w("Update", "Update check failed: " + error);
        }
    }
}
