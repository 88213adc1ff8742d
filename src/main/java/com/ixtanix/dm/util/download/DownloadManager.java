/*
 * Keeps an in-memory list of download tasks mirrored in the download table of download.db, which
 * the constructor reads once. addNewDownload and resumeDownload both go through start, which asks
 * HttpUtils to fetch the URL into the save path and wraps the caller's callback in a
 * ManagerCallBack. That callback writes each state and progress change back to the row before
 * passing the event on. Rows are keyed by URL: start inserts a bare row if none exists, and save
 * fills it with an UPDATE.
 */
package com.ixtanix.dm.util.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtanix.dm.util.L;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Download tasks keyed by URL on xUtils' HttpUtils download. The task list is kept in a small
 * SQLite table across restarts, and "action.update.download" is sent when a task is added,
 * resumed, ends or is removed.
 */
public class DownloadManager {
    public static final String ACTION_UPDATE = "action.update.download";

    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final HttpUtils mHttpUtils = new HttpUtils();
    private final List<DownloadInfo> mDownloadInfoList = new ArrayList<>();

    /**
     * Package-private, so code outside this package gets the manager from DownloadService; opening
     * the database and reading every row happen here, on the calling thread.
     */
    DownloadManager(Context appContext) {
        mContext = appContext;
        mDb = appContext.openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
        // The columns mirror DownloadInfo's fields; url is the primary key, so there is one row
        // per URL, and booleans are stored as 0 or 1.
        mDb.execSQL("CREATE TABLE IF NOT EXISTS download (url TEXT PRIMARY KEY, file_name TEXT,"
                + " file_save_path TEXT, state TEXT, progress INTEGER, file_length INTEGER,"
                + " auto_resume INTEGER, auto_rename INTEGER, game_name TEXT, game_icon TEXT)");
        // Ordering by rowid rebuilds the list in the order the tasks were first inserted.
        Cursor c = mDb.rawQuery("SELECT url, file_name, file_save_path, state, progress, file_length,"
                + " auto_resume, auto_rename, game_name, game_icon FROM download ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(c.getString(0));
                info.setFileName(c.getString(1));
                info.setFileSavePath(c.getString(2));
                // The stored text is the enum name that save writes, turned back into a state by
                // valueOf.
                HttpHandler.State state = HttpHandler.State.valueOf(c.getString(3));
                // a task that was running when the process ended is stopped now
                if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                        || state == HttpHandler.State.LOADING) {
                    state = HttpHandler.State.CANCELLED;
                }
                info.setState(state);
                info.setProgress(c.getLong(4));
                info.setFileLength(c.getLong(5));
                // Non-zero reads as true, matching the 1 or 0 that save writes.
                info.setAutoResume(c.getInt(6) != 0);
                info.setAutoRename(c.getInt(7) != 0);
                info.setGameName(c.getString(8));
                info.setGameIcon(c.getString(9));
                mDownloadInfoList.add(info);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            c.close();
        }
    }

    public List<DownloadInfo> getDownloadInfoList() {
        // Returns the live list, so callers see later adds and removes, and any change they make
        // alters the manager's own list.
        return mDownloadInfoList;
    }

    public DownloadInfo getDownloadInfoByUrl(String url) {
        // A linear scan comparing URLs with equals; the first match is returned, or null when no
        // task has that URL.
        for (DownloadInfo info : mDownloadInfoList) {
            if (info.getDownloadUrl().equals(url)) {
                return info;
            }
        }
        return null;
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume,
                               boolean autoRename, String gameName, String gameIcon,
                               RequestCallBack<File> callback) throws DbException {
        // Progress and length stay 0 until the first loading event; the task is in the list before
        // start runs, so a DbException from start leaves it listed.
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setGameName(gameName);
        info.setGameIcon(gameIcon);
        mDownloadInfoList.add(info);
        start(info, callback);
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        // Starts a new request for an existing task and replaces its old handler; with autoResume
        // set, HttpUtils continues from the bytes already in the save path.
        start(info, callback);
    }

    public void stopDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.getHandler();
        if (handler != null) {
            handler.cancel();
        }
        // Setting CANCELLED here, and not only in the callback, also covers a task with no
        // handler, such as one read from the table.
        info.setState(HttpHandler.State.CANCELLED);
        save(info);
        notifyUpdate();
    }

    // removes the task and its file
    public void removeDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.getHandler();
        HttpHandler.State state = info.getState();
        // Only a request still waiting, started or loading is cancelled; a finished, failed or
        // cancelled one has nothing left to stop.
        if (handler != null && (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                || state == HttpHandler.State.LOADING)) {
            handler.cancel();
        }
        mDownloadInfoList.remove(info);
        try {
            // The URL is bound as an argument, and SQLException is rethrown as the DbException the
            // method declares; by this point the task is already gone from the list.
            mDb.execSQL("DELETE FROM download WHERE url = ?", new Object[]{info.getDownloadUrl()});
        } catch (SQLException e) {
            throw new DbException(e);
        }
        // File.delete returns false instead of throwing when nothing is there, so a task without a
        // file still finishes removal.
        new File(info.getFileSavePath()).delete();
        notifyUpdate();
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        // The order matters: WAITING is set before the request so the save below records it. The
        // INSERT OR IGNORE creates the row only the first time, because save is an UPDATE and
        // changes nothing when no row matches. A resumed task keeps its row and just has its
        // columns rewritten.
        info.setState(HttpHandler.State.WAITING);
        HttpHandler<File> handler = mHttpUtils.download(info.getDownloadUrl(), info.getFileSavePath(),
                info.isAutoResume(), info.isAutoRename(), new ManagerCallBack(info, callback));
        info.setHandler(handler);
        try {
            mDb.execSQL("INSERT OR IGNORE INTO download (url) VALUES (?)", new Object[]{info.getDownloadUrl()});
        } catch (SQLException e) {
            throw new DbException(e);
        }
        save(info);
        notifyUpdate();
    }

    private void save(DownloadInfo info) throws DbException {
        try {
            // Writes every column from the in-memory task; name() is called on the state, so the
            // state can't be null here.
            mDb.execSQL("UPDATE download SET file_name = ?, file_save_path = ?, state = ?, progress = ?,"
                            + " file_length = ?, auto_resume = ?, auto_rename = ?, game_name = ?, game_icon = ?"
                            + " WHERE url = ?",
                    new Object[]{info.getFileName(), info.getFileSavePath(), info.getState().name(),
                            info.getProgress(), info.getFileLength(), info.isAutoResume() ? 1 : 0,
                            info.isAutoRename() ? 1 : 0, info.getGameName(), info.getGameIcon(),
                            info.getDownloadUrl()});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * For the callbacks, whose overriding methods can't throw DbException: a failed write is
     * logged and the event still reaches the base callback.
     */
    private void saveQuietly(DownloadInfo info) {
        try {
            save(info);
        } catch (DbException e) {
            L.e("download: " + e.getMessage());
        }
    }

    private void notifyUpdate() {
        // The intent carries only the action, with no task data.
        mContext.sendBroadcast(new Intent(ACTION_UPDATE));
    }

    /**
     * Keeps the task's state and sizes, then hands each event to the base callback (the screen's).
     * The user tag is the base callback's.
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        /**
         * The task this callback updates, fixed for the life of the request.
         */
        private final DownloadInfo mInfo;
        /**
         * May be null; each event then only updates the task.
         */
        private RequestCallBack<File> mBaseCallBack;

        private ManagerCallBack(DownloadInfo info, RequestCallBack<File> baseCallBack) {
            mInfo = info;
            mBaseCallBack = baseCallBack;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return mBaseCallBack;
        }

        /**
         * Replacing the base callback sends later events to the new one, while the task keeps
         * being updated either way.
         */
        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            mBaseCallBack = baseCallBack;
        }

        @Override
        public Object getUserTag() {
            // Tags live on the base callback, so HttpUtils and the screen see the same tag; with
            // no base callback the tag is null, and setting one does nothing.
            return mBaseCallBack == null ? null : mBaseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (mBaseCallBack != null) {
                mBaseCallBack.setUserTag(userTag);
            }
        }

        @Override
        public void onStart() {
            mInfo.setState(HttpHandler.State.STARTED);
            saveQuietly(mInfo);
            if (mBaseCallBack != null) {
                mBaseCallBack.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Each progress event records the total and current bytes and rewrites the row, so the
            // table holds the last progress seen if the process ends.
            mInfo.setState(HttpHandler.State.LOADING);
            mInfo.setFileLength(total);
            mInfo.setProgress(current);
            saveQuietly(mInfo);
            if (mBaseCallBack != null) {
                mBaseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            mInfo.setState(HttpHandler.State.SUCCESS);
            // On success the length comes from the file on disk and progress is set equal to it,
            // so the task reads as complete even if no total was reported.
            mInfo.setFileLength(new File(mInfo.getFileSavePath()).length());
            mInfo.setProgress(mInfo.getFileLength());
            saveQuietly(mInfo);
            // Of the callback events, only success and failure broadcast; start, loading and
            // cancel reach screens through the base callback alone, and stopDownload broadcasts
            // for its own cancels.
            notifyUpdate();
            if (mBaseCallBack != null) {
                mBaseCallBack.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Progress and length stay as last reported, so the row still shows how far the failed
            // request got.
            mInfo.setState(HttpHandler.State.FAILURE);
            saveQuietly(mInfo);
            notifyUpdate();
            if (mBaseCallBack != null) {
                mBaseCallBack.onFailure(error, msg);
            }
        }

        @Override
        public void onCancelled() {
            mInfo.setState(HttpHandler.State.CANCELLED);
            saveQuietly(mInfo);
            if (mBaseCallBack != null) {
                mBaseCallBack.onCancelled();
            }
        }
    }
}
