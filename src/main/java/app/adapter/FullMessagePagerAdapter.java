/*
 * Shows each TextItem's text as its own ViewPager page, inflating a full-message card for each
 * position. The page view itself serves as the page key: instantiateItem returns it,
 * isViewFromObject matches it by identity, and destroyItem removes that same view from the
 * container.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.syvimex.R;
import com.syvimex.models.TextItem;

import java.util.List;

/**
 * Pager adapter that shows one text item per page.
 */
public class FullMessagePagerAdapter extends PagerAdapter {

    public List<TextItem> items;
    public LayoutInflater inflater;


    public FullMessagePagerAdapter(Context context, List<TextItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false, so the addView call below is the one place
        // it joins the container.
        View v = inflater.inflate(R.layout.card_layout_full_msg, container, false);
        TextView textView = (TextView) v.findViewById(R.id.f_msg_main);
        textView.setText(items.get(position).getText());
        container.addView(v, 0);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
