/*
 * Mutable record of one download: its source and target, request handle and state, byte counts and
 * display data. Setters are package-private, so only code in the download package changes a task
 * and code elsewhere only reads it. Its fields map one to one onto the columns of
 * DownloadManager's table.
 */
package com.ixtanix.dm.util.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download task of DownloadManager, keyed by its URL.
 */
public class DownloadInfo {
    /**
     * Handle of the latest request from HttpUtils.download; null for a task read from the table
     * until it is started again.
     */
    private HttpHandler<File> handler;
    /**
     * Last recorded state, kept in the table under its enum name.
     */
    private HttpHandler.State state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    /**
     * Bytes received so far, taken from loading events, or from the file length on success.
     */
    private long progress;
    /**
     * Total bytes reported while loading, or the saved file's length after success.
     */
    private long fileLength;
    /**
     * Passed to HttpUtils.download to say whether to continue a partial file.
     */
    private boolean autoResume;
    /**
     * Passed to HttpUtils.download as its auto-rename flag.
     */
    private boolean autoRename;
    private String gameName;
    private String gameIcon;

    public HttpHandler<File> getHandler() {
        return handler;
    }

    void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    void setState(HttpHandler.State state) {
        this.state = state;
    }

    String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    boolean isAutoRename() {
        return autoRename;
    }

    void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getGameName() {
        return gameName;
    }

    void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }
}
