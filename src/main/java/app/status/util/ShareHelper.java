package app.status.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Keeps each image as a file in the media folder, downloads it there and shares that file.
 */
public class ShareHelper {
    public Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * The local path of an image: its id and its extension, in the media folder.
     */
    public String getFile(Integer id, String path) {
        return new File(MediaSaver.createDirectory(), id + "." + AppUtils.getMediaType(path)).getPath();
    }

    public boolean isDownloaded(String localPath) {
        return new File(localPath).exists();
    }

    /**
     * Enqueues the download; the system broadcasts ACTION_DOWNLOAD_COMPLETE when the file is saved.
     */
    public void download(Integer id, String path) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setDestinationUri(Uri.fromFile(new File(getFile(id, path))));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public void shareWhatsapp(Integer id, String path) {
        share(id, path, "com.whatsapp");
    }

    public void shareMessenger(Integer id, String path) {
        share(id, path, "com.facebook.orca");
    }

    public void shareInstagram(Integer id, String path) {
        share(id, path, "com.instagram.android");
    }

    public void shareDefault(Integer id, String path) {
        share(id, path, null);
    }

    public void share(Integer id, String path, String packageName) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(getFile(id, path)));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/" + AppUtils.getMediaType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        ViewHelper.startShare(context, intent);
    }
}
