// Replacement for okserver 1.x's DownloadInfo (com.lzy.okserver), written from this project's callers.
// Serializable so that DownloadManager can keep the task list across restarts (request and listener are not kept).
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.Serializable;

import okhttp3.Call;

/**
 * Progress is computed as downloadLength / totalLength, so 512 of 2048 gives 0.25, and it is 0
 * while the total is unknown; transient fields come back as defaults after deserialising.
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    String taskKey;
    String url;
    String targetPath;
    String fileName;
    Serializable data;
    volatile int state;
    volatile long totalLength;
    volatile long downloadLength;
    transient volatile long networkSpeed;
    transient BaseRequest request;
    transient volatile DownloadListener listener;
    transient volatile Call call;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Serializable getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return totalLength > 0 ? (float) downloadLength / totalLength : 0;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
