// Stand-in for the Facebook Audience Network SDK's AdSettings: there are no ads to test.
package com.facebook.ads;

import java.util.Collection;

/**
 * Ad settings; test devices change nothing here, since no ads are requested.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
