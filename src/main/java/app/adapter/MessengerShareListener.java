/*
 * Shares one list row's text through the messenger route of the owning adapter's view helper when
 * tapped, then reports a "messenger" tracking event with the position captured at creation.
 */
package app.adapter;

import android.view.View;

public class MessengerShareListener implements View.OnClickListener {
    public final TextListAdapter owner;
    public final String text;
    public final int position;

    public MessengerShareListener(TextListAdapter textListAdapter, String s, int index) {
        owner = textListAdapter;
        text = s;
        position = index;
    }
    @Override
    public void onClick(View v) {
        owner.viewHelper.shareMessenger(owner.context, text);
        TextListAdapter.sendTrackEvent(owner,"messenger",position);
    }
}
