// Stand-in for the Facebook Audience Network SDK's AdView: an empty banner that shows no ad and
// contacts nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty banner view. It takes the width its parent offers and the height of its
 * {@link AdSize} (in dp); {@link #loadAd()} does nothing and {@link #destroy()} detaches it.
 */
public class AdView extends View {

    private final int heightPx;

    /**
     * @param context     the hosting context (an Activity in the app)
     * @param placementId the ad placement id; kept by the real SDK, ignored here
     * @param adSize      the banner size
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        heightPx = Math.round(adSize.height * density);
    }

    /** Does nothing: no ad is requested or shown. */
    public void loadAd() {
    }

    /** Detaches this view from its parent, if it has one. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(heightPx, heightMeasureSpec));
    }
}
