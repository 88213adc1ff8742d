// Replacement for okserver 1.x's DownloadService (com.lzy.okserver), written from this project's callers:
// only the static way to the download manager (no Android Service is started).
package com.lzy.okserver.download;

public class DownloadService {
    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
