// Replacement for OkGo 2.x's GetRequest (com.lzy.okgo), written from this project's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Adds only OkGo's common params to the query; no per-request params or headers.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonParams().urlParamsMap.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).tag(tag).build();
    }
}
