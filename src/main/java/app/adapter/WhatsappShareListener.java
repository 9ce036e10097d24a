/*
 * Shares one list row's text through the WhatsApp route of the owning adapter's view helper when
 * tapped, then reports a "whatsapp" tracking event with the position captured at creation.
 */
package app.adapter;

import android.view.View;

public class WhatsappShareListener implements View.OnClickListener {
    public final TextListAdapter owner;
    public final String text;
    public final int position;

    public WhatsappShareListener(TextListAdapter textListAdapter, String s, int index) {
        owner = textListAdapter;
        text = s;
        position = index;
    }
    @Override
    public void onClick(View v) {
        owner.viewHelper.shareWhatsApp(owner.context, text);
        TextListAdapter.sendTrackEvent(owner,"whatsapp",position);
    }
}
