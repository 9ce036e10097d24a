/*
 * Shows quote texts in a RecyclerView, one TextView per item, and hands the tapped quote's text to
 * a QuoteClickListener set from outside. The click handler is wired once per holder in its
 * constructor. It looks the item up by the holder's adapter position at tap time, so it follows
 * the item currently bound to that holder rather than the item bound when the holder was created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvimex.R;
import com.syvimex.models.TextItem;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter {
    /**
     * Must be assigned before any row is tapped, because the holder calls it without a null check.
     */
    public QuoteClickListener clickListener;
    public List<TextItem> items;
    public class QuotesViewHolder extends RecyclerView.ViewHolder {
        public TextView quoteText;

        public QuotesViewHolder(View view) {
            super(view);
            quoteText = (TextView) view.findViewById(R.id.txtQuotes);
            quoteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. While an adapter update is pending it can
                    // be NO_POSITION (-1), for which get throws IndexOutOfBoundsException.
                    TextItem item = items.get(getAdapterPosition());
                    clickListener.onQuoteClick(item.getText());
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_itemlist, parent, false);
        return new QuotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QuotesViewHolder holder = (QuotesViewHolder) viewHolder;
        TextItem textItem = items.get(position);
        holder.quoteText.setText(textItem.getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is held by reference, so later changes to it show after a notify call.
     */
    public QuotesAdapter(Context context, List<TextItem> items) {
        this.items = items;
    }

    public interface QuoteClickListener {
        void onQuoteClick(String quote);
    }
}
