package com.syvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.status.network.ApiClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts stubs/server once for the whole run, points api.url at it and keeps what it prints. */
public final class Server {
    public static final List<String> output = new CopyOnWriteArrayList<>();
    private static String url;

    public static synchronized String start() throws Exception {
        if (url == null) {
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/ContentServer.java", "0", "stubs/server/data")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = reader.readLine();
            url = "http://127.0.0.1:" + first.substring(first.lastIndexOf(' ') + 1) + "/";
            Thread pump = new Thread(() -> reader.lines().forEach(output::add));
            pump.setDaemon(true);
            pump.start();
        }
        System.setProperty("api.url", url);
        ApiClient.retrofit = null;
        return url;
    }

    /** Points the app at a port where nothing listens, so that every request fails. */
    public static void down() {
        System.setProperty("api.url", "http://127.0.0.1:9/");
        ApiClient.retrofit = null;
    }

    /** Points the app at a path of the server that answers every request with 404. */
    public static void error() {
        System.setProperty("api.url", url + "missing/");
        ApiClient.retrofit = null;
    }

    /** Takes the device off the network. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Checks the latest dialog is the offline one and that its OK leaves the screen. */
    public static void leavesOnOk(Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Waits for the server to print a tracking line containing the text. */
    public static void awaitTrack(String text) throws InterruptedException {
        await(() -> output.stream().anyMatch(line -> line.startsWith("TRACK") && line.contains(text)));
    }
}
