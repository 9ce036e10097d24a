/*
 * Robolectric tests of ImageViewActivity, opened over data a list screen has already loaded, and
 * of SetWallpaper. setUp clears the static page and image lists, so the viewer sees only what this
 * test's list has loaded. view builds the viewer with the extras a row tap sends and discards the
 * permission request it starts. The tests step through the pager and watch the next page load near
 * the end. They also check that each share button downloads before sharing unless the file is
 * already saved, and they cover the offline and failure paths.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.syvimex.activites.ImageGridActivity;
import com.syvimex.activites.ImageListActivity;
import com.syvimex.activites.ImageViewActivity;
import com.syvimex.activites.SetWallpaper;

import app.images.ImageGridFragment;
import app.status.network.ApiClient;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image viewer over the GIF list and the image grid, and the wallpaper screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Server.start();
        ImageListActivity.page = 0;
        // Both lists are static and shared with the viewer. Nulling them lets list's wait tell
        // when this test's first page has arrived.
        ImageListActivity.images = null;
        ImageGridFragment.loadedImages = null;
    }

    /** Opens the list screen and waits for its first page. */
    private void list(Class<? extends Activity> screen, int category) throws Exception {
        Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("category_id", category)).setup();
        // Category 5 fills ImageListActivity.images and any other category fills the fragment's
        // loadedImages; the wait ends once the matching field is set.
        Server.await(() -> (category == 5 ? ImageListActivity.images : ImageGridFragment.loadedImages) != null);
    }

    /** Opens the viewer with the extras a row tap sends. */
    private ImageViewActivity view(int index, int category, String type) {
        Intent intent = new Intent(app, ImageViewActivity.class).putExtra("index", index)
                .putExtra("category_id", category).putExtra("type", type);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // Consuming the permission request leaves the next getNextStartedActivity free for the
        // intent the test itself causes.
        shadowOf(viewer).getNextStartedActivity(); // the storage permission request
        return viewer;
    }

    private ImageViewActivity gifs(int index) throws Exception {
        list(ImageListActivity.class, 5);
        return view(index, 5, "gif");
    }

    @Test
    public void gifViewerOpensAtTheTapStepsByArrowsAndLoadsTheNextPageNearTheEnd() throws Exception {
        ImageViewActivity viewer = gifs(1);
        // The pager opens at the tapped index.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // In this data the ids run from 5001 at index 0, so index 1 is 5002 and index 24 is 5025.
        assertEquals(5002, (int) viewer.currentId);
        // GIFs get no wallpaper button; still images do, as the next test shows.
        assertEquals(View.GONE, viewer.btnSetWallpaper.getVisibility());
        viewer.btnLeftArrow.performClick();
        // A second left press at index 0 stays at 0. The arrow at either end is dimmed to 0.4
        // alpha.
        viewer.btnLeftArrow.performClick();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertEquals(0.4f, viewer.btnLeftArrow.getAlpha(), 0);
        viewer.btnRightArrow.performClick();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(1f, viewer.btnLeftArrow.getAlpha(), 0);

        // Moving to 17 of the 20 loaded items asks for the next page. The 5 new items bring
        // imageCount, and then the adapter, to 25.
        viewer.viewPager.setCurrentItem(17);
        Server.await(() -> viewer.imageCount == 25);
        assertEquals(25, viewer.viewPager.getAdapter().getCount());
        viewer.viewPager.setCurrentItem(23);
        // From 23, two presses stop at the last index, 24, whose id is 5025, and dim the right
        // arrow.
        viewer.btnRightArrow.performClick();
        viewer.btnRightArrow.performClick();
        assertEquals(24, viewer.viewPager.getCurrentItem());
        assertEquals(5025, (int) viewer.currentId);
        assertEquals(0.4f, viewer.btnRightArrow.getAlpha(), 0);
    }

    @Test
    public void stillImageViewerOpensSetWallpaperAndPagesTheGrid() throws Exception {
        list(ImageGridActivity.class, 0);
        ImageViewActivity viewer = view(19, 0, "images");
        // Index 19 is the last item of the first grid page, so the right arrow is dimmed before
        // page 1 arrives.
        assertEquals(0.4f, viewer.btnRightArrow.getAlpha(), 0);
        assertEquals(View.VISIBLE, viewer.btnSetWallpaper.getVisibility());
        viewer.btnSetWallpaper.performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SetWallpaper.class.getName(), started.getComponent().getClassName());
        // The wallpaper screen receives the full URL: the base URL plus files/0/p20.png, for index
        // 19, whose id is 20.
        assertEquals(ApiClient.getBaseUrl() + "files/0/p20.png", started.getStringExtra("url"));
        // Choosing a wallpaper also sends a tracking call with action wallpaper for item 20.
        Server.awaitTrack("action=wallpaper item=20 category=0 type=image");

        viewer.viewPager.setCurrentItem(17);
        // Paging from the viewer also grows the grid fragment's static list to 25.
        Server.await(() -> viewer.imageCount == 25);
        assertEquals(25, ImageGridFragment.loadedImages.size());
        assertEquals(25, viewer.viewPager.getAdapter().getCount());
    }

    @Test
    public void eachShareButtonDownloadsFirstUnlessTheFileIsSaved() throws Exception {
        // On a device Pictures lies inside external storage, the FileProvider's root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ImageViewActivity viewer = gifs(0);
        // The expected local file is the media-folder path for id 5001 with the current image's
        // extension.
        File file = new File(viewer.shareHelper.getFile(5001, viewer.currentPath));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The three arrays are parallel. The i-th button shares to the i-th package and sends the
        // i-th tracking action; a null package means the chooser, and the last button, download,
        // only saves.
        View[] buttons = {viewer.btnShareWhatsapp, viewer.btnShareMessenger, viewer.btnShareInstagram, viewer.btnShare, viewer.btnDownload};
        String[] actions = {"whatsapp", "messenger", "instagram", "share", "download"};
        String[] packages = {"com.whatsapp", "com.facebook.orca", "com.instagram.android", null, null};
        for (int i = 0; i < 5; i++) {
            // Deleting first means the button finds no saved file and must enqueue a download.
            file.delete();
            buttons[i].performClick();
            int requests = shadowOf(downloads).getRequestCount();
            // The newest request's destination must be that same file.
            assertEquals(Uri.fromFile(file), shadowOf(shadowOf(downloads).getRequest(requests - 1)).getDestination());
            assertTrue(viewer.progressDialog.isShowing());
            // Nothing is shared while the download runs; the progress dialog shows instead.
            assertNull(shadowOf(viewer).getNextStartedActivity());
            // The test sends the completion broadcast itself and idles the main looper, so the
            // receiver runs, hides the dialog and shares.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(viewer.progressDialog.isShowing());
            shared(viewer, packages[i], i == 4);

            // With the file present, the same button shares at once and the download request count
            // stays unchanged.
            assertTrue(file.createNewFile());
            buttons[i].performClick();
            assertEquals(requests, shadowOf(downloads).getRequestCount());
            shared(viewer, packages[i], i == 4);
            // Each button also sends its own tracking action for item 5001 in category 5.
            Server.awaitTrack("action=" + actions[i] + " item=5001 category=5 type=image");
        }
    }

    private void shared(ImageViewActivity viewer, String pkg, boolean download) {
        Intent started = shadowOf(viewer).getNextStartedActivity();
        if (download) {
            // The download button starts nothing and shows the saved toast. The toast is reset so
            // the next check sees only its own.
            assertNull(started);
            assertEquals("Image saved successfully in Gallery.", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            return;
        }
        if (pkg == null) {
            // With a null package, ViewHelper.startShare wraps the intent in a chooser, so the
            // inner intent is unwrapped here.
            assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals(pkg, started.getPackage());
        // The image travels as the EXTRA_STREAM URI that ShareHelper builds with FileProvider.
        assertNotNull(started.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperScreenLoadsTheImageIntoTheCropView() throws Exception {
        Intent intent = new Intent(app, SetWallpaper.class).putExtra("url", ApiClient.getBaseUrl() + "files/0/p01.png");
        SetWallpaper screen = Robolectric.buildActivity(SetWallpaper.class, intent).setup().get();
        // The image loads asynchronously, and the progress dialog is hidden once it arrives.
        Server.await(() -> screen.cropImageView.getDrawable() != null);
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals(32, screen.cropImageView.getCroppedImage().getWidth());
        screen.setButton.performClick();
        // The cropped bitmap is 32 pixels wide here. The wallpaper having the same width shows
        // that the set button passes that crop to WallpaperManager.
        assertEquals(32, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheDialogAndOkLeaves() throws Exception {
        ImageViewActivity paged = gifs(16);
        // The viewer opened at 16 while online. Going offline before the step to 17 means the
        // page-1 request is never made.
        Server.offline();
        paged.viewPager.setCurrentItem(17);
        assertEquals(0, ImageListActivity.page); // no next page asked for
        Server.leavesOnOk(paged);
        // A viewer and a wallpaper screen built with no extras are also checked with leavesOnOk
        // while offline.
        Server.leavesOnOk(Robolectric.buildActivity(ImageViewActivity.class).setup().get());
        Server.leavesOnOk(Robolectric.buildActivity(SetWallpaper.class).setup().get());
    }

    @Test
    public void failedNextPageOrErrorStatusToastsAndLeaves() throws Exception {
        // The list loads once while online, so each failure mode hits only the viewer's next-page
        // request.
        list(ImageListActivity.class, 5);
        for (Runnable failure : new Runnable[] {Server::down, Server::error}) {
            ShadowToast.reset();
            failure.run();
            ImageViewActivity viewer = view(16, 5, "gif");
            viewer.viewPager.setCurrentItem(17);
            Server.await(viewer::isFinishing);
            // The viewer's toast mentions the internet connection, unlike the list's.
            assertEquals("Error! check your internet connection and try again later", ShadowToast.getTextOfLatestToast());
        }
    }
}
