package app.status.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Small helpers the screens share: the connection check, dialogs, tracking calls and file types.
 */
public class AppUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Builds the dialog without showing it, so the caller can add its buttons first.
     */
    public static AlertDialog buildDialog(String title, String message, Context context) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
    }

    /**
     * Sends a tracking call in the background; its answer is of no use to the screen.
     */
    public static <T> void enqueueTracking(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        });
    }

    /**
     * The file's extension in lower case, e.g. "gif" for "http://host/files/5/a.GIF".
     */
    public static String getMediaType(String path) {
        return MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase(Locale.ROOT);
    }
}
