/*
 * Shares one list row's text through the owning adapter's view helper when tapped, then reports a
 * "share" tracking event with the position captured at creation.
 */
package app.adapter;

import android.view.View;

public class ShareTextListener implements View.OnClickListener {
    public final TextListAdapter owner;
    public final String text;
    public final int position;

    public ShareTextListener(TextListAdapter textListAdapter, String str, int index) {
        owner = textListAdapter;
        text = str;
        position = index;
    }
    @Override
    public void onClick(View view) {
        owner.viewHelper.shareText(owner.context, text);
        TextListAdapter.sendTrackEvent(owner,"share",position);
    }
}
