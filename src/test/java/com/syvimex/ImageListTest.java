/*
 * Robolectric tests of ImageListActivity and of the fragment that ImageGridActivity holds, run
 * against Server. Each request to Server is recorded as a line in Server.output. The tests count
 * those lines before and after an action to prove a request happened. Server.await polls until the
 * main-thread callbacks have filled the RecyclerView. Paging is driven by scrolling the list to
 * its last item. Server.offline, down and error select the failure cases.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvimex.activites.ImageGridActivity;
import com.syvimex.activites.ImageListActivity;
import com.syvimex.activites.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.images.ImageGridFragment;

/** The image list (category 5, GIFs) and the image grid fragment (category 0, PNGs). */
@RunWith(RobolectricTestRunner.class)
public class ImageListTest {
    @Before
    public void setUp() throws Exception {
        Server.start();
        Glide.tearDown(); // a fresh Glide, so no thumbnail comes from an earlier test's cache
        // page is static, so it outlives each activity and each test; resetting it makes paging
        // checks start from page 0.
        ImageListActivity.page = 0;
    }

    private static long requests(String prefix) {
        // Server.output keeps growing across tests, so callers compare against a count taken
        // earlier, never against an absolute number.
        return Server.output.stream().filter(line -> line.startsWith(prefix)).count();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Measuring and laying out at a fixed 1080 by 800 makes the scroll take effect and gives
        // the last row a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
    }

    // Pages 0 and 1 of category 5 in two columns, GIF thumbnails, no request past totalItems, a tap opens the viewer.
    @Test
    public void imageListPagesOnScrollAndOpensViewer() throws Exception {
        // Thumbnail files of category 5 are fetched under /files/5/. The count taken before
        // opening lets the test see a new fetch.
        long files = requests("GET /files/5/");
        Intent intent = new Intent().putExtra("category_id", 5);
        ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recImageList);
        Server.await(() -> list.getAdapter() != null);
        // The first page holds 20 items, the size sent in the request.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Paging waits until at least one thumbnail has been fetched.
        Server.await(() -> requests("GET /files/5/") > files);
        // The second page is page=1, because pages count from 0.
        String page1 = "GET /images?user_id=6&category_id=5&page=1&size=20";
        long before = requests(page1);
        scrollToEnd(list);
        // Category 5 holds 25 items, so page 1 adds 5 to the 20 already shown.
        Server.await(() -> list.getAdapter().getItemCount() == 25 && requests(page1) > before);

        // A second scroll to the end must not ask for page 2. All 25 items are loaded, so page
        // stays 1 and loading is false.
        scrollToEnd(list);
        assertEquals(1, ImageListActivity.page);
        assertFalse(activity.loading);

        // Tapping row 24, the 25th item, sends its index, the category and the type gif to the
        // viewer.
        list.findViewHolderForAdapterPosition(24).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(24, viewer.getIntExtra("index", -1));
        assertEquals(5, viewer.getIntExtra("category_id", -1));
        assertEquals("gif", viewer.getStringExtra("type"));
    }

    @Test
    public void offlineImageListShowsDialogWithoutRequestAndOkLeaves() throws Exception {
        // While offline the screen shows its dialog and sends no request, and loading stays false.
        Server.offline();
        long before = requests("GET /images?");
        ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class,
                new Intent().putExtra("category_id", 5)).setup().get();
        assertFalse(activity.loading);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Server.leavesOnOk(activity);
        // The images request count is the same after OK, so no request was made at any point.
        assertEquals(before, requests("GET /images?"));
    }

    @Test
    public void failedLoadOrErrorStatusToastsAndGoesBack() throws Exception {
        // Both failure modes run in turn, and each must end in the same toast and a finished
        // activity.
        for (Runnable failure : new Runnable[] {Server::down, Server::error}) {
            ShadowToast.reset();
            failure.run();
            ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class,
                    new Intent().putExtra("category_id", 5)).setup().get();
            Server.await(activity::isFinishing);
            assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The error mode from the last loop round is still set, so the grid's first load fails the
        // same way.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        Server.await(grid::isFinishing);
        assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedImageListStartsAgainFromTheFirstPage() throws Exception {
        ActivityController<ImageListActivity> controller = Robolectric.buildActivity(ImageListActivity.class,
                new Intent().putExtra("category_id", 5)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recImageList);
        Server.await(() -> list.getAdapter() != null);
        scrollToEnd(list);
        Server.await(() -> list.getAdapter().getItemCount() == 25);
        // recreate destroys and rebuilds the activity. The new screen again shows 20 items and
        // page 0, though page is static.
        RecyclerView recreated = controller.recreate().get().findViewById(R.id.recImageList);
        Server.await(() -> recreated.getAdapter() != null);
        assertEquals(20, recreated.getAdapter().getItemCount());
        assertEquals(0, ImageListActivity.page);
    }

    // ImageGridActivity's retained fragment: category 0 PNGs through the thumbnail service, paged, a tap opens the viewer.
    @Test
    public void imageGridFragmentPagesRetainedAndOpensViewer() throws Exception {
        // The grid's thumbnails go through /image-thumbnail?src= rather than /files/, so this
        // prefix is counted.
        long thumbs = requests("GET /image-thumbnail?src=");
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment keeps its instance across configuration changes.
        assertTrue(fragment.getRetainInstance());
        RecyclerView list = ((ImageGridFragment) fragment).imageList;
        Server.await(() -> list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        Server.await(() -> requests("GET /image-thumbnail?src=") > thumbs);
        // This is the same paging as the list, for category 0.
        String page1 = "GET /images?user_id=6&category_id=0&page=1&size=20";
        long before = requests(page1);
        scrollToEnd(list);
        Server.await(() -> list.getAdapter().getItemCount() == 25 && requests(page1) > before);

        scrollToEnd(list);
        list.findViewHolderForAdapterPosition(24).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(24, viewer.getIntExtra("index", -1));
        assertEquals(0, viewer.getIntExtra("category_id", -1));
        // The grid sends the type images where the list sends gif.
        assertEquals("images", viewer.getStringExtra("type"));
    }
}
