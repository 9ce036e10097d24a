// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: initialisation that only
// remembers it happened.
package com.facebook.ads;

import android.content.Context;

/**
 * SDK entry point. {@link #initialize(Context)} sets a static flag and contacts nothing.
 */
public final class AudienceNetworkAds {

    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    /** Remembers that the SDK was initialised; the context is not used. */
    public static void initialize(Context context) {
        initialized = true;
    }
}
