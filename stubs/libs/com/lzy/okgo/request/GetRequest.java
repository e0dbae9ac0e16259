// Stand-in for OkGo's GetRequest: a GET on OkHttp whose answer goes to a FileCallback.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import okhttp3.Request;

public class GetRequest {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(FileCallback callback) {
        OkGo.CLIENT.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(callback);
    }
}
