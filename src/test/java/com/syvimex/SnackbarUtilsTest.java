/*
 * Checks SnackbarUtils.show under Robolectric. A view placed inside the activity's content frame
 * gets a snackbar showing the given message and action text, and both the action listener and the
 * onShown callback fire. A view that was never attached to a parent makes show throw
 * IllegalArgumentException.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.listener.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnackbarUtilsTest {

    @Test
    public void showsMessageAndActionUnderTheContentView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = new View(activity);
        // The child gives the snackbar a parent chain to search. The content FrameLayout is where
        // it finds a place to attach.
        content.addView(child);
        List<String> heard = new ArrayList<>();

        SnackbarUtils.show(child, "Permission needed", Snackbar.LENGTH_LONG, "Settings",
                v -> heard.add("action"), new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        heard.add("shown");
                    }
                });
        // The snackbar is shown through the main looper, so onShown has not run until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The snackbar is added to the content frame after the child, at index 1. Its first child
        // is the layout holding the message and action views.
        SnackbarContentLayout bar = (SnackbarContentLayout)
                ((FrameLayout) content.getChildAt(1)).getChildAt(0);
        assertEquals("Permission needed", bar.getMessageView().getText().toString());
        TextView action = bar.getActionView();
        assertEquals("Settings", action.getText().toString());
        // Clicking the action view must reach the listener given to show, which records "action".
        action.performClick();
        assertTrue(heard.contains("shown"));
        assertTrue(heard.contains("action"));
    }

    @Test
    public void viewWithoutSuitableParentThrows() {
        // This view has a context but was never added to a parent, so no parent can be found for
        // the snackbar.
        View detached = new View(Robolectric.buildActivity(Activity.class).setup().get());
        assertThrows(IllegalArgumentException.class,
                () -> SnackbarUtils.show(detached, "message", Snackbar.LENGTH_SHORT, null, null, null));
    }
}
