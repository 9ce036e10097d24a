/*
 * Dialog button handler that closes the dialog and opens the system's app details settings page.
 * The "package" URI, built from the app's own package name, selects which app's page is shown. The
 * dialog is cancelled before the settings screen starts.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syvimex.activites.MainActivity;

public class MainSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        MainActivity activity = this.activity;
        Intent mediaStoreActivityIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        mediaStoreActivityIntent.setData(uri);
        activity.startActivity(mediaStoreActivityIntent);
    }

    public MainSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
