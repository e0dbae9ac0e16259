/*
 * OkHttp interceptor for the main API clients that rebuilds each request with a JSON Content-Type
 * header. Once a login token is stored, it also adds an Authorization header that carries the
 * token. intercept passes the rebuilt request down the chain through doRequest, which turns any
 * exception into null; intercept then reports that null as an IOException.
 */
package com.melnevik.huiyunfu.http;

import android.text.TextUtils;
import android.util.Log;

import com.example.baselibrary.request.dns.HttpDNS;
import com.melnevik.huiyunfu.util.SpUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeIpInterceptor implements Interceptor {

    String action;

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = doRequest(chain, createNewRequest(chain));
        if (response == null) {
            // The thrown IOException carries no message or cause; the original error appears only
            // in the log.
            throw new IOException();
        }
        return response;
    }

    private Request createNewRequest(Chain chain) {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.url(request.url());
        // addHeader appends, so a Content-Type already on the request is kept alongside this one.
        newBuilder.addHeader("Content-Type", "application/json; charset=utf-8") ;
         String token=SpUtils.getLoginToken();
        if (!TextUtils.isEmpty(token)){
            newBuilder.addHeader("Authorization",SpUtils.getLoginToken());
        }

        return newBuilder.build();
    }

    private Response doRequest(Chain chain, Request request) {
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
