// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: nothing to initialise.
package com.facebook.ads;

import android.content.Context;

/**
 * SDK entry point; it contacts nothing.
 */
public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
