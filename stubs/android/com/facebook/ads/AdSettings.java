// Stand-in for the Facebook Audience Network SDK's AdSettings: only keeps the test device ids.
package com.facebook.ads;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ad settings. Test device ids are kept in a static set and used for nothing else.
 */
public final class AdSettings {

    private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

    private AdSettings() {
    }

    /** Adds the given device ids to the static set of test devices. */
    public static void addTestDevices(Collection<String> deviceIds) {
        synchronized (TEST_DEVICES) {
            TEST_DEVICES.addAll(deviceIds);
        }
    }
}
