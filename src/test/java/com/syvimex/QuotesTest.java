/*
 * Runs QuotesActivity under Robolectric against the local content server that Server starts,
 * covering a successful load, two kinds of failure and the offline case. Each test builds the
 * activity and then uses Server.await to idle the main looper until a condition holds. Requests
 * are checked by searching Server.output, the lines the server prints, starting from the size
 * recorded before the activity was built. Server.start in setUp resets api.url and
 * ApiClient.retrofit, so a URL set by Server.down or Server.error does not carry into the next
 * test.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.syvimex.activites.QuotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** QuotesActivity: one request of 100 quotes into a list. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * Matched by prefix, so anything the server prints after the request target is ignored.
     */
    private static final String GET = "GET /texts?user_id=6&category_id=3&page=0&size=100";

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    @Test
    public void listsOneHundredQuotesAndKeepsTheTappedOne() throws Exception {
        // The server process and its output list are shared by every test, so only lines added
        // after this point count for this test.
        int before = Server.output.size();
        QuotesActivity a = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        Server.await(() -> a.recyclerView.getAdapter() != null);
        Server.await(() -> Server.output.stream().skip(before).anyMatch(l -> l.startsWith(GET)));
        assertEquals(100, a.recyclerView.getAdapter().getItemCount());
        // A fixed, exact size lets the RecyclerView create view holders. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the second row, hence "Quote 2".
        a.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtQuotes).performClick();
        assertEquals("Quote 2: A calm mind sees further.", a.selectedText);
    }

    @Test
    public void failedRequestOrErrorStatusToastsHidesTheListAndGoesBack() throws Exception {
        // The same checks run twice: once for a refused connection and once for a 404 status. The
        // toast is reset on each pass so that getTextOfLatestToast reflects only this pass.
        for (Runnable failure : new Runnable[] {Server::down, Server::error}) {
            ShadowToast.reset();
            failure.run();
            QuotesActivity a = Robolectric.buildActivity(QuotesActivity.class).setup().get();
            Server.await(a::isFinishing);
            assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.recyclerView.getVisibility());
        }
    }

    @Test
    public void offlineShowsTheDialogWithoutRequestAndOkLeaves() throws Exception {
        Server.offline();
        int before = Server.output.size();
        QuotesActivity a = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        // Asserts the offline dialog's title, clicks OK and expects the activity to be finishing.
        Server.leavesOnOk(a);
        assertFalse(Server.output.stream().skip(before).anyMatch(l -> l.startsWith("GET /texts")));
    }
}
