/*
 * Copies one list row's text to the clipboard through the owning adapter's view helper when
 * tapped, then reports a "copy" tracking event with the position captured at creation.
 */
package app.adapter;

import android.view.View;

public class CopyTextListener implements View.OnClickListener {
    public final TextListAdapter owner;
    public final String text;
    public final int position;

    @Override
    public void onClick(View view) {
        owner.viewHelper.copyText(owner.context, text);
        TextListAdapter.sendTrackEvent(owner,"copy",position);
    }

    public CopyTextListener(TextListAdapter textListAdapter, String s, int index) {
        owner = textListAdapter;
        text = s;
        position = index;
    }
}
