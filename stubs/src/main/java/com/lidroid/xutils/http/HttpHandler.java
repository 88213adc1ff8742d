// Replacement for xUtils 2's HttpHandler (com.lidroid.xutils), written from this project's callers:
// fetches a URL into a file through okhttp3 (resuming with an HTTP Range header) and reports to its
// RequestCallBack on the Android main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler<T> {
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private volatile State state = State.WAITING;
    private final RequestCallBack<T> callBack;
    private Call call;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    private boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public void cancel() {
        if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) return;
        state = State.CANCELLED;
        call.cancel();
        post(callBack::onCancelled);
    }

    @SuppressWarnings("unchecked")
    public void download(OkHttpClient client, String url, final File file, boolean autoResume) {
        final long start = autoResume ? file.length() : 0;
        call = client.newCall(new Request.Builder().url(url).header("Range", "bytes=" + start + "-").build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(new HttpException("HTTP " + response.code()), response.message());
                        return;
                    }
                    state = State.STARTED;
                    post(callBack::onStart);
                    long done = response.code() == 206 ? start : 0;
                    long total = response.body().contentLength() < 0 ? -1 : done + response.body().contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                        byte[] buf = new byte[8192];
                        long tick = 0;
                        int n;
                        while ((n = in.read(buf)) != -1 && !isCancelled()) {
                            out.write(buf, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            // Progress is posted at most every 300 ms in this stub, whereas xUtils
                            // 2 throttles by the callback's rate, 1000 ms unless changed.
                            if (now - tick >= 300) {
                                tick = now;
                                state = State.LOADING;
                                final long current = done, length = total;
                                post(() -> callBack.onLoading(length, current, false));
                            }
                        }
                    }
                    if (isCancelled()) return;
                    state = State.SUCCESS;
                    post(() -> callBack.onSuccess(new ResponseInfo<>((T) file)));
                } catch (IOException e) {
                    fail(new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(HttpException error, String msg) {
        if (isCancelled()) return;
        state = State.FAILURE;
        post(() -> callBack.onFailure(error, msg));
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
