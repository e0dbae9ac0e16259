/*
 * Rewrites every request passing through this OkHttp interceptor: a non-empty url replaces the
 * request's whole address, a JSON content type header is added, and the saved login token becomes
 * the Authorization header when there is one. Because url is a mutable field, setUrl redirects
 * later requests made on the same client.
 */
package com.melnevik.huiyunfu.activity.webview;

import android.text.TextUtils;

import com.melnevik.huiyunfu.util.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同 ChangeIpInterceptor（JSON 类型，有 token 时带 Authorization）；设置了 url 时请求发往这个完整地址，
 * 使页面的多级路径与查询参数完整到达服务端
 */
public class ChangeWebInterceptor implements Interceptor {
    String url;

    public ChangeWebInterceptor(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(url)) {
            // Replaces the scheme, host, path and query together.
            newBuilder.url(url);
        }
        newBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        String token = SpUtils.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            newBuilder.addHeader("Authorization", token);
        }
        return chain.proceed(newBuilder.build());
    }
}
