package app.status.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.syvimex.R;

import java.io.File;

/**
 * The app's media folder under Pictures, where downloaded images are kept.
 */
public class MediaSaver {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static File createDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        directory.mkdirs();
        return directory;
    }

    public static void launchActivity(Context from, Intent intent) {
        from.startActivity(intent);
    }

    /**
     * Makes the saved files known to the gallery, then starts the intent when one is given.
     */
    public static void notifyGallery(Context from, Intent intent) {
        File[] files = createDirectory().listFiles();
        if (files != null && files.length > 0) {
            String[] paths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getPath();
            }
            MediaScannerConnection.scanFile(from, paths, null, null);
        }
        if (intent != null) {
            from.startActivity(intent);
        }
    }
}
