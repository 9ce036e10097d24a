/*
 * Starts Server before each test. It then checks that the media folder already exists when the
 * test body runs. Finally it clicks each home picker and checks which list screen is started and
 * with which category_id.
 */
package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.syvimex.activites.ImageListActivity;
import com.syvimex.activites.MainActivity;
import com.syvimex.activites.TextListActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric against the content server: the application, then home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    @Test
    public void homeOpensTheThreeLists() {
        // The folder name matches the one MediaSaver.createDirectory builds from app_name. The
        // test only asserts that it exists, so something before the test body must have created
        // it.
        File media = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Syvimex");
        assertTrue(media.isDirectory());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] pickers = {R.id.btnImagesPicker, R.id.btnStatusPicker, R.id.btnQuotesPicker};
        Class<?>[] screens = {ImageListActivity.class, TextListActivity.class, TextListActivity.class};
        // The three arrays are parallel: the i-th picker must start the i-th screen with the i-th
        // category_id. For example, the quotes picker opens TextListActivity with 3.
        int[] categories = {5, 2, 3};
        for (int i = 0; i < 3; i++) {
            home.findViewById(pickers[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop round sees only the
            // activity its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getIntExtra("category_id", -1));
        }
    }
}
