/*
 * Exercises TextListActivity and its pager, TextDetailActivity, against the local server. It
 * covers the first page, scroll-driven paging, the four share and copy buttons with the tracking
 * lines the server prints, error and offline handling, and recreation. Both activities read static
 * state held in TextListActivity (pageNumber and items). For that reason setUp resets pageNumber,
 * and each detail test first opens the list with loaded() so that items holds page 0. All waiting
 * goes through Server.await, which idles the main looper for at most ten seconds before failing.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.syvimex.activites.TextDetailActivity;
import com.syvimex.activites.TextListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** TextListActivity (the status and quotes lists) and its pager, TextDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextListTest {
    /**
     * BUTTONS, ACTIONS and PACKAGES are parallel arrays read with the same index in shareAll. Copy
     * and share target no package, so their entries are null.
     */
    private static final int[] BUTTONS = {R.id.btnWhatsApp, R.id.btnMessenger, R.id.btnCopy, R.id.btnShare};
    private static final String[] ACTIONS = {"whatsapp", "messenger", "copy", "share"};
    private static final String[] PACKAGES = {"com.whatsapp", "com.facebook.orca", null, null};

    @Before
    public void setUp() throws Exception {
        Server.start();
        // pageNumber is static and survives from one test to the next. Without this reset, a test
        // could start on a later page.
        TextListActivity.pageNumber = 0;
    }

    private static TextListActivity open(int category) {
        Intent intent = new Intent().putExtra("category_id", category);
        return Robolectric.buildActivity(TextListActivity.class, intent).setup().get();
    }

    /**
     * This waits only until an adapter is set, not for a particular item count.
     */
    private static TextListActivity loaded(int category) throws Exception {
        TextListActivity a = open(category);
        Server.await(() -> a.recyclerView.getAdapter() != null);
        return a;
    }

    private static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.toolbar);
    }

    private static String clip(Activity a) {
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * An exact 1080×1920 pass creates the visible view holders that the tests look up by position.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** Clicks the four buttons in root: what each sends or copies, and its tracking. */
    private static void shareAll(Activity a, View root, String text, String track, boolean chooser) throws Exception {
        // Each click must produce its tracking line before the started intent is read, so the
        // intent checked belongs to this button.
        for (int i = 0; i < 4; i++) {
            root.findViewById(BUTTONS[i]).performClick();
            Server.awaitTrack("action=" + ACTIONS[i] + " item=" + track + " type=text");
            Intent sent = shadowOf(a).getNextStartedActivity();
            // Index 2 is copy. It starts no activity; the text goes to the clipboard and a
            // "Copied" toast is shown.
            if (i == 2) {
                assertNull(sent);
                assertEquals(text, clip(a));
                assertEquals("Copied", ShadowToast.getTextOfLatestToast());
                continue;
            }
            // When chooser is true, share must be wrapped in a chooser. Otherwise a wrapper is
            // accepted if present. In both cases the inner SEND intent is unwrapped and checked
            // like the others.
            if (i == 3 && (chooser || Intent.ACTION_CHOOSER.equals(sent.getAction()))) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(PACKAGES[i], sent.getPackage());
        }
    }

    @Test
    public void quotesRowsShareCopyTrackOpenTheDetailAndLongPressCopies() throws Exception {
        TextListActivity a = loaded(3);
        assertEquals("Quotes", "" + toolbar(a).getTitle());
        // Category 3 loads a first page of 20 rows, and the language menu item stays hidden.
        assertEquals(20, a.recyclerView.getAdapter().getItemCount());
        assertFalse(toolbar(a).getMenu().findItem(R.id.menu_language_select).isVisible());
        layout(a.recyclerView);
        // Position 2 is the third row; its tracking item string is passed to shareAll exactly as
        // the server prints it.
        View row = a.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        String text = "Quote 3: Kindness costs nothing and pays back twice.";
        assertEquals(text, ((TextView) row.findViewById(R.id.textListTxt)).getText().toString());
        shareAll(a, row, text, "3003 category=3", false);

        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TextDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity receives the adapter position as "index", together with the
        // category.
        assertEquals(2, detail.getIntExtra("index", -1));
        assertEquals(3, detail.getIntExtra("category_id", -1));

        // A long press on row 0 copies that row's text instead of opening the detail screen.
        a.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("Quote 1: Small steps still move you forward.", clip(a));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAllAreLoaded() throws Exception {
        TextListActivity a = loaded(2);
        assertEquals("Status", "" + toolbar(a).getTitle());
        RecyclerView rv = a.recyclerView;
        layout(rv);
        // Each scroll to the last row loads another page, taking the count from 20 to 40 and then
        // to 45. The third scroll leaves 45 rows, showing that loading stops once everything is
        // loaded. pageNumber ends at 2.
        for (int loaded : new int[] {40, 45, 45}) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            layout(rv);
            // loading turns false once the page request has finished, so the count can be read
            // afterwards.
            Server.await(() -> !a.loading);
            assertEquals(loaded, rv.getAdapter().getItemCount());
        }
        assertEquals(2, TextListActivity.pageNumber);
        assertEquals(2045, TextListActivity.items.get(44).getId());
    }

    @Test
    public void offlineShowsTheDialogWithoutRequestAndOkLeaves() throws Exception {
        Server.offline();
        int before = Server.output.size();
        TextListActivity a = open(2);
        Server.leavesOnOk(a);
        assertFalse(Server.output.stream().skip(before).anyMatch(l -> l.startsWith("GET /texts")));
    }

    @Test
    public void failedLoadOrErrorStatusToastsAndGoesBack() throws Exception {
        for (Runnable failure : new Runnable[] {Server::down, Server::error}) {
            ShadowToast.reset();
            failure.run();
            TextListActivity a = open(2);
            // Both the refused connection and the 404 status are expected to show the same toast
            // and finish the activity.
            Server.await(a::isFinishing);
            assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void detailErrorStatusOnTheNextPageToastsAndGoesBack() throws Exception {
        // Page 0 loads from the working URL before the switch to the 404 path, so only the request
        // made from the detail screen fails.
        loaded(2);
        Server.error();
        Intent intent = new Intent().putExtra("index", 16).putExtra("category_id", 2);
        TextDetailActivity d = Robolectric.buildActivity(TextDetailActivity.class, intent).setup().get();
        d.rightArrow.performClick();
        Server.await(d::isFinishing);
        assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedListStartsAgainFromTheFirstPage() throws Exception {
        ActivityController<TextListActivity> controller = Robolectric.buildActivity(TextListActivity.class,
                new Intent().putExtra("category_id", 2)).setup();
        RecyclerView rv = controller.get().recyclerView;
        Server.await(() -> rv.getAdapter() != null);
        layout(rv);
        // Row 19 is the last row of page 0. Reaching it loads page 1, bringing the count to 40.
        rv.scrollToPosition(19);
        layout(rv);
        Server.await(() -> rv.getAdapter().getItemCount() == 40);
        // After recreation the list holds 20 rows and pageNumber is 0 again, so paging restarts
        // from the first page.
        TextListActivity a = controller.recreate().get();
        Server.await(() -> a.recyclerView.getAdapter() != null);
        assertEquals(20, a.recyclerView.getAdapter().getItemCount());
        assertEquals(0, TextListActivity.pageNumber);
    }

    @Test
    public void detailShowsTheTextMovesSharesAndLoadsTheNextPageNearTheEnd() throws Exception {
        loaded(2);
        Intent intent = new Intent().putExtra("index", 18).putExtra("category_id", 2);
        TextDetailActivity d = Robolectric.buildActivity(TextDetailActivity.class, intent).setup().get();
        assertEquals("Status", "" + toolbar(d).getTitle());
        assertEquals(18, d.viewPager.getCurrentItem());
        String text = "Status 19: Out for a walk, back soon.";
        // The ViewPager keeps several pages as children. Each one is searched for the text instead
        // of assuming which child shows index 18.
        boolean shown = false;
        ViewGroup pages = d.viewPager.getViewPager();
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown |= text.equals("" + ((TextView) pages.getChildAt(i).findViewById(R.id.f_msg_main)).getText());
        }
        assertTrue(shown);
        shareAll(d, d.getWindow().getDecorView(), text, "2019 category=2", true);

        // From index 18, the first right click moves to 19 and the second leaves it there. The
        // right arrow's alpha of 0.4 marks the end of the loaded items.
        for (int i = 0; i < 2; i++) d.rightArrow.performClick();
        assertEquals(19, d.viewPager.getCurrentItem());
        assertEquals(0.4f, d.rightArrow.getAlpha(), 0);
        d.leftArrow.performClick();
        // Right after the first step back, pageNumber is still 0.
        assertEquals(0, TextListActivity.pageNumber);
        d.leftArrow.performClick();
        // After the second step back the test waits for 40 items. The right arrow returns to full
        // alpha because more items now follow.
        Server.await(() -> TextListActivity.items.size() == 40);
        assertEquals(2040, TextListActivity.items.get(39).getId());
        assertEquals(1f, d.rightArrow.getAlpha(), 0);
        // The first 17 of these 18 clicks reach index 0, and the extra click leaves it there with
        // the left arrow dimmed.
        for (int i = 0; i < 18; i++) d.leftArrow.performClick();
        assertEquals(0, d.viewPager.getCurrentItem());
        assertEquals(0.4f, d.leftArrow.getAlpha(), 0);
    }
}
