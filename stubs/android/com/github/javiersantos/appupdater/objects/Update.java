// Stand-in for the AppUpdater library's Update: the latest version and where to get it.
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

/**
 * The result of an update check: the store's latest version and its download (store) page.
 */
public class Update {

    private final String latestVersion;
    private final URL urlToDownload;

    public Update(String latestVersion, URL urlToDownload) {
        this.latestVersion = latestVersion;
        this.urlToDownload = urlToDownload;
    }

    /** The latest version name offered by the store. */
    public String getLatestVersion() {
        return latestVersion;
    }

    /** The store page to download the latest version from. */
    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
