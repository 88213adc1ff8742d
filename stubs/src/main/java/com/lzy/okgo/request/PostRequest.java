// Replacement for OkGo 2.x's PostRequest (com.lzy.okgo), written from this project's callers: posts a JSON body.
package com.lzy.okgo.request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    @Override
    public Request generateRequest() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return new Request.Builder().url(url).post(body).tag(tag).build();
    }
}
