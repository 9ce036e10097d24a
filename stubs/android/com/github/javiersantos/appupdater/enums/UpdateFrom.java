// Stand-in for the AppUpdater library's UpdateFrom: where the latest version is looked up.
package com.github.javiersantos.appupdater.enums;

/**
 * The source of update information. Only the Google Play store is used.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
