// Replacement for OkGo 2.x's BaseRequest (com.lzy.okgo), written from this project's callers:
// execute() hands the call to okhttp3 and reports to the AbsCallback on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.OkGoException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each execute builds the okhttp3 Request from the subclass, retries only socket timeouts, up to
 * OkGo's retry count, by re-enqueueing a clone, and posts the outcome to the main thread, where it
 * is dropped if the call was canceled; unlike OkGo 2.x, there is no cache mode.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkGo okGo = OkGo.getInstance();
        Request request = generateRequest();
        okGo.log(request.method() + " " + request.url());
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, call, null, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 404 || response.code() >= 500) {
                    response.close();
                    deliver(callback, call, response, null, new OkGoException("服务器数据异常!"));
                    return;
                }
                try {
                    deliver(callback, call, response, callback.convertSuccess(response), null);
                } catch (Exception e) {
                    deliver(callback, call, response, null, e);
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Call call, final Response response, final T t, final Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (call.isCanceled()) return;
            if (e == null) {
                callback.onSuccess(t, call, response);
            } else {
                callback.onError(call, response, e);
            }
            callback.onAfter(t, e);
        });
    }
}
