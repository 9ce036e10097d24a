// Stand-in for the Facebook Audience Network SDK's AdSize: a banner size, of which only the
// 50dp-high banner is used.
package com.facebook.ads;

/**
 * A banner ad size. Only {@link #BANNER_HEIGHT_50} exists; it holds a height of 50dp.
 */
public final class AdSize {

    /** A banner 50dp high, as wide as its container. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp; read by {@link AdView}. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
