/*
 * Dialog button handler for an app update prompt. It opens the update's download URL with a VIEW
 * intent started from the main activity, so the system picks the app that handles it.
 * String.valueOf turns a null URL into the text "null" rather than throwing.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvimex.activites.MainActivity;
import com.github.javiersantos.appupdater.objects.Update;

public class MainOpenLinkListener implements DialogInterface.OnClickListener {
    public final MainActivity.LinkDialogListener owner;
    public final Update link;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(link.getUrlToDownload()))));
    }

    public MainOpenLinkListener(MainActivity.LinkDialogListener listener, Update link) {
        owner = listener;
        this.link = link;
    }
}
