// Replacement for okserver 1.x's DownloadManager (com.lzy.okserver), written from this project's callers.
// Tasks fetch their URL through okhttp3 into <files dir>/download/, resume with an HTTP Range header,
// report to their DownloadListener on the main thread, and the task list is kept in <files dir>/okserver_tasks.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static DownloadManager instance;

    private final Context context;
    private final File store;
    private final List<DownloadInfo> tasks = new CopyOnWriteArrayList<>();
    private final String targetFolder;
    private OkHttpClient client;

    public static synchronized DownloadManager getInstance() {
        if (instance == null || instance.context != OkGo.getContext()) instance = new DownloadManager(OkGo.getContext());
        return instance;
    }

    @SuppressWarnings("unchecked")
    private DownloadManager(Context context) {
        this.context = context;
        store = new File(context.getFilesDir(), "okserver_tasks");
        // Downloads go to the app's internal files folder in this stub, while okserver's default
        // target folder is a download folder on external storage.
        targetFolder = new File(context.getFilesDir(), "download").getAbsolutePath();
        if (!store.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
            for (DownloadInfo info : (List<DownloadInfo>) in.readObject()) {
                info.request = OkGo.get(info.url);
                if (info.state == WAITING || info.state == DOWNLOADING) info.state = PAUSE;
                tasks.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : tasks) if (info.taskKey.equals(taskKey)) return info;
        return null;
    }

    public List<DownloadInfo> getAllTask() {
        return new ArrayList<>(tasks);
    }

    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        addTask(taskKey, null, request, listener);
    }

    public void addTask(String taskKey, Serializable data, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = taskKey;
            info.url = request.getUrl();
            // Here the file name comes only from the URL's last path segment, with any query or
            // fragment cut off; okserver first looks for a name in the response's
            // Content-Disposition header.
            String name = info.url.substring(info.url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
            info.fileName = name.isEmpty() ? "download" : name;
            info.targetPath = new File(targetFolder, info.fileName).getAbsolutePath();
            tasks.add(info);
        }
        if (data != null) info.data = data;
        if (request != null) info.request = request;
        if (listener != null) info.listener = listener;
        if (info.state == FINISH) {
            post(info, null, null);
        } else if (info.state == NONE || info.state == PAUSE || info.state == ERROR) {
            start(info);
        }
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null || (info.state != WAITING && info.state != DOWNLOADING)) return;
        stop(info, PAUSE);
        post(info, null, null);
    }

    public void pauseAllTask() {
        for (DownloadInfo info : tasks) pauseTask(info.taskKey);
    }

    /** Removes the task and its file. */
    public void removeTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) return;
        tasks.remove(info);
        stop(info, NONE);
        new File(info.targetPath).delete();
    }

    private void stop(DownloadInfo info, int state) {
        Call call = info.call;
        info.call = null;
        if (call != null) call.cancel();
        info.networkSpeed = 0;
        info.state = state;
        save();
    }

    private synchronized OkHttpClient client() {
        if (client == null) client = OkGo.getInstance().getOkHttpClient().newBuilder().dispatcher(new Dispatcher()).build();
        return client;
    }

    private void start(final DownloadInfo info) {
        final File file = new File(info.targetPath);
        final long start = file.length();
        info.downloadLength = start;
        info.state = WAITING;
        save();
        post(info, null, null);
        Request request = info.request.generateRequest().newBuilder().header("Range", "bytes=" + start + "-").build();
        final Call call = client().newCall(request);
        info.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    fetch(info, call, response, file, start);
                } catch (Exception e) {
                    fail(info, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fetch(DownloadInfo info, Call call, Response response, File file, long start) throws Exception {
        if (!response.isSuccessful()) throw new OkGoException("服务器数据异常! " + response.code());
        ResponseBody body = response.body();
        long done = response.code() == 206 ? start : 0;
        info.downloadLength = done;
        info.totalLength = body.contentLength() < 0 ? -1 : done + body.contentLength();
        if (info.call != call) return;
        info.state = DOWNLOADING;
        save();
        post(info, null, null);
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
            byte[] buf = new byte[8192];
            long tick = System.currentTimeMillis(), tickBytes = done;
            int n;
            while ((n = in.read(buf)) != -1 && info.call == call) {
                out.write(buf, 0, n);
                done += n;
                info.downloadLength = done;
                long now = System.currentTimeMillis();
                if (now - tick >= 300) {
                    info.networkSpeed = (done - tickBytes) * 1000 / (now - tick);
                    tick = now;
                    tickBytes = done;
                    post(info, null, null);
                }
            }
        }
        if (info.call != call) return;
        info.call = null;
        info.totalLength = done;
        info.networkSpeed = 0;
        info.state = FINISH;
        save();
        post(info, null, null);
    }

    private void fail(DownloadInfo info, Call call, Exception e) {
        if (info.call != call || call.isCanceled()) return;
        info.call = null;
        info.networkSpeed = 0;
        info.state = ERROR;
        save();
        post(info, e.getMessage(), e);
    }

    private void post(final DownloadInfo info, final String errorMsg, final Exception e) {
        final int state = info.state;
        new Handler(Looper.getMainLooper()).post(() -> {
            DownloadListener listener = info.listener;
            if (listener == null) return;
            listener.onProgress(info);
            if (state == FINISH) listener.onFinish(info);
            if (state == ERROR) listener.onError(info, errorMsg, e);
        });
    }

    private synchronized void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
            out.writeObject(new ArrayList<>(tasks));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
