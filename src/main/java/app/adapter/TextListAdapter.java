/*
 * Binds each TextItem to a list row that shows its text and four buttons. The buttons send the
 * text to WhatsApp, to Messenger, to the clipboard, or to any app that accepts a plain-text send
 * intent. The row holder forwards taps and long presses to an OnItemClickListener that
 * onBindViewHolder installs fresh on each binding: a long press copies the text and a tap hands
 * the position to TextClickHandler. Every button press also reports a tracking call through this
 * adapter's Retrofit service, tagged with the category it was built for.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syvimex.R;
import com.syvimex.models.TextItem;
import com.syvimex.rest.ApiInterface;

import app.listener2.OnItemClickListener;
import app.status.network.ApiClient;
import app.status.util.AppUtils;
import app.status.util.StatusHelper;
import app.status.util.ViewHelper;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<TextItem> items;
    public ViewHelper viewHelper;
    /**
     * Sent with every tracking call; it is fixed at construction and shared by all rows.
     */
    public int categoryId;
    public StatusHelper statusHelper;
    /**
     * Built once per adapter; the static sendTrackEvent reaches it through the adapter reference
     * it is given.
     */
    public ApiInterface apiService;

    public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Null until onBindViewHolder assigns it, and replaced on each bind, so a recycled holder
         * reports to the listener of its latest item.
         */
        public OnItemClickListener clickListener;
        public TextView textView;
        public Button wpButton;
        public Button msgButton;
        public Button copyButton;
        public Button shareButton;

        public TextViewHolder(View v) {
            super(v);
            this.textView = (TextView) v.findViewById(R.id.textListTxt);
            Button addImageBtn = (Button) v.findViewById(R.id.btnTextAddOnImage);
            this.wpButton = (Button) v.findViewById(R.id.btnWhatsApp);
            this.msgButton = (Button) v.findViewById(R.id.btnMessenger);
            this.copyButton = (Button) v.findViewById(R.id.btnCopy);
            this.shareButton = (Button) v.findViewById(R.id.btnShare);
            // The whole row, not only the text, takes taps and long presses.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A plain tap passes isLongClick false, which opens the detail; a long press copies
            // the text.
            clickListener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also deliver a plain
            // click for the same gesture.
            clickListener.onItemClick(v, getAdapterPosition(), true);
            return true;
        }
    }

    public TextListAdapter(Context context, List<TextItem> lst, int categoryId) {
        this.context = context;
        this.items = lst;
        viewHelper = new ViewHelper();
        this.categoryId = categoryId;

        statusHelper = new StatusHelper();
        apiService = ApiClient.getClient().create(ApiInterface.class);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);
        return new TextViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.textView.setText(items.get(position).getText());

        // The position this listener receives comes from getAdapterPosition at touch time, not
        // from the bind-time position, so it follows later shifts in the list.
        textViewHolder.clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, boolean isLongClick) {
                if (isLongClick) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text label", items.get(position).getText()));
                    Toast.makeText(context, "Copied", Toast.LENGTH_LONG).show();
                }
                else new TextClickHandler(TextListAdapter.this).onItemClick(v, position, false);
            }
        };

        // Captured at bind time: the buttons act on the text the row showed when it was bound, and
        // their tracking calls use the bind-time position.
        final String text = items.get(position).getText();

        textViewHolder.wpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnWhatsApp(text);
                sendTrackEvent(TextListAdapter.this, "whatsapp", position);
            }
        });

        textViewHolder.msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnMessenger(text);
                sendTrackEvent(TextListAdapter.this, "messenger", position);
            }
        });

        textViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(text);
                sendTrackEvent(TextListAdapter.this, "copy", position);
            }
        });

        textViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareText(text);
                sendTrackEvent(TextListAdapter.this, "share", position);
            }
        });


    }

    /**
     * Static, so it reads everything through the passed adapter, and position must still index
     * items. For example, a Messenger press on row 3 of category 12 sends userId 6, categoryId 12,
     * the label "messenger", the id of items.get(3) and the type "text".
     */
    public static void sendTrackEvent(TextListAdapter adapter, String text, final int position) {
        // Send Track Event
        int userId = 6;
        AppUtils.enqueueTracking(adapter.apiService.trackCount(userId, adapter.categoryId, text, adapter.items.get(position).getId(), "text"));
    }

    protected void shareOnWhatsApp(String text) {
        viewHelper.shareWhatsApp(context, text);
    }

    protected void shareOnMessenger(String text) {
        viewHelper.shareMessenger(context, text);
    }

    /**
     * Performs the same copy and toast as the long-press branch, but is driven by the Copy button
     * and followed by a tracking call.
     */
    protected void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text label", text));
        Toast.makeText(context, "Copied", Toast.LENGTH_LONG).show();
    }

    protected void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the same list object passed to the constructor, so items the caller adds to it are
        // counted here.
        return items.size();
    }



}
