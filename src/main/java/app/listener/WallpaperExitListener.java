/*
 * Dialog button handler for the wallpaper screen. It cancels the dialog passed at construction,
 * not necessarily the clicked one, then runs the screen's back action.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvimex.activites.SetWallpaper;

public class WallpaperExitListener implements DialogInterface.OnClickListener {
    public final SetWallpaper wallpaper;
    public final AlertDialog dialog;

    public WallpaperExitListener(SetWallpaper setWallpaper, AlertDialog alertDialog) {
        wallpaper = setWallpaper;
        dialog = alertDialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.cancel();
        wallpaper.onBackPressed();

    }
}
