/*
 * OkHttp interceptor that rebuilds each request with the same URL plus a JSON Content-Type header,
 * without adding an Authorization header, then proceeds through doRequest. Any exception from the
 * chain is logged and reduced to null, which intercept rethrows as an IOException with no message
 * or cause.
 */
package com.melnevik.huiyunfu.http;

import android.text.TextUtils;
import android.util.Log;

import com.example.baselibrary.request.dns.HttpDNS;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FileIpInterceptor implements Interceptor {

    String action;

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = doRequest(chain, createNewRequest(chain));
        if (response == null) {
            throw new IOException();
        }
        return response;
    }

    private Request createNewRequest(Chain chain) {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.url(request.url());
        // This header is added next to any Content-Type the request already has, because addHeader
        // never replaces a header.
        newBuilder.addHeader("Content-Type", "application/json; charset=utf-8") ;
        return newBuilder.build();
    }

    private Response doRequest(Chain chain, Request request) {
        // Catching Exception also turns runtime failures from later interceptors into the null
        // result.
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.e("lgb", "error" + e.getMessage());
        }
        return response;
    }

    private String switchServer(String url) {
        String targetUrl = HttpDNS.getTargetUrl(url);
        if (!TextUtils.isEmpty(targetUrl)) {
            return targetUrl;
        }
        return url;
    }

    private String getSignature(String serviceString) {
        Arrays.sort(serviceString.toCharArray());
        return "";
    }
}
