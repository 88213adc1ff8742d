/*
 * Lazily creates one DownloadManager under a class lock, built from the application context so no
 * activity is held; after the first call, the context argument is ignored.
 */
package com.ixtanix.dm.util.download;

import android.content.Context;

/**
 * Holds the one DownloadManager of the process.
 */
public class DownloadService {
    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(appContext.getApplicationContext());
        }
        return sDownloadManager;
    }
}
