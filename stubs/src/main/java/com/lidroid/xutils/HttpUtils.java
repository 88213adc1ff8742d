// Replacement for xUtils 2's HttpUtils (com.lidroid.xutils), written from this project's callers:
// only the file download, done through okhttp3.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<>(callback);
        handler.download(client, url, new File(target), autoResume);
        return handler;
    }
}
