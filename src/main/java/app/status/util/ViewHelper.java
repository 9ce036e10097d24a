/*
 * Builds ACTION_SEND text intents, each aimed at a fixed app package or at the system chooser, and
 * copies text to the clipboard. The three share methods differ only in the package they pass to
 * send. send fills the intent and hands it to startShare, which ShareHelper also uses for its
 * image intents. So the chooser wrapping and the not-installed toast apply to shared texts and
 * images alike.
 */
package app.status.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Sends a text to WhatsApp, Messenger or any app, or copies it.
 */
public class ViewHelper {

    public void shareWhatsApp(Context context, String text) {
        send(context, text, "com.whatsapp");
    }

    public void shareMessenger(Context context, String text) {
        send(context, text, "com.facebook.orca");
    }

    public void shareText(Context context, String text) {
        send(context, text, null);
    }

    public void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held before.
        manager.setPrimaryClip(ClipData.newPlainText("text label", text));
        Toast.makeText(context, "Copied", Toast.LENGTH_LONG).show();
    }

    /**
     * A null package lets the user pick the app.
     */
    public static void send(Context context, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        startShare(context, intent);
    }

    public static void startShare(Context context, Intent intent) {
        try {
            // A set package skips the chooser and goes straight to that app.
            context.startActivity(intent.getPackage() == null ? Intent.createChooser(intent, "Share via") : intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
