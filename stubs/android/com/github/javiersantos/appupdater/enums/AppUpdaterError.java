// Stand-in for the AppUpdater library's AppUpdaterError: why an update check failed.
package com.github.javiersantos.appupdater.enums;

/**
 * The reason an update check failed.
 */
public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
