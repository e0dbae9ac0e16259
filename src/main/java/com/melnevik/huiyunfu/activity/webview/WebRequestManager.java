/*
 * Sends web-page requests through Retrofit to the service address stored in SpUtils, with the path
 * chosen per call from entries in a parameter map. Each request method pulls the routing keys
 * "webTag" and "action" (and "action1" for doNormalRequest1) out of the map and removes them. It
 * then enqueues the call with the caller's RequestCallBack and calls that callback's onStart. All
 * four methods go through one OkHttp client, whose ChangeWebInterceptor is given this manager's
 * URL before GET and body requests.
 */
package com.melnevik.huiyunfu.activity.webview;

import com.example.baselibrary.request.RetrofitService;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.util.SpUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WebRequestManager {
    private Retrofit retrofit;
    private RetrofitService retrofitService;
    private RetrofitService uploadRetrofitService;
    private ChangeWebInterceptor interceptor;
    String mUrl;

    public WebRequestManager(String url) {
        initValue();
        mUrl = url;
    }

    private void initValue() {

        if (retrofit == null || retrofitService == null) {
            interceptor = new ChangeWebInterceptor(mUrl);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            // The base URL is read once here, so a later change to the stored service address does
            // not reach this instance.
            retrofit = new Retrofit.Builder().baseUrl(SpUtils.getServiceIp()).addConverterFactory(ScalarsConverterFactory.create()).client(okHttpClient)
                    .build();
            retrofitService = retrofit.create(RetrofitService.class);
        }

        if (uploadRetrofitService == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(false)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .build();

            uploadRetrofitService = new Retrofit.Builder().baseUrl(SpUtils.getServiceIp()).addConverterFactory(ScalarsConverterFactory.create()).client(okHttpClient)
                    .build().create(RetrofitService.class);
        }
    }

    public void doPostRequest(Map<String, String> params, RequestCallBack call) {
        String webTag = params.get("webTag");
        String action = params.get("action");
        // The routing keys are removed from the caller's own map, so the map must be mutable and
        // no longer holds them afterwards; what is left is passed to doPostRequest as its
        // parameter map.
        params.remove("webTag");
        params.remove("action");
        retrofitService
                .doPostRequest(webTag, action, params)
                .enqueue(call);
        // onStart comes after enqueue; Retrofit on Android delivers callbacks on the main thread,
        // so when this runs on the main thread onStart still comes before the response callbacks.
        call.onStart();
    }

    public void doGetRequest(Map<String, String> params, RequestCallBack call) {
        String webTag = params.get("webTag");
        String action = params.get("action");
        // The interceptor is shared by every call on this client, so its URL is reset to mUrl just
        // before each GET or body request is queued.
        interceptor.setUrl(mUrl);
        params.remove("webTag");
        params.remove("action");
        // Only webTag and action reach the GET call.
        retrofitService
                .doGetRequestNew(webTag, action)
                .enqueue(call);
        call.onStart();
    }

    //接收RequestBody进行请求
    public void doNormalRequest(Map<String, String> params, RequestCallBack call) {
        String webTag = params.get("webTag");
        String action = params.get("action");
        interceptor.setUrl(mUrl);

        params.remove("webTag");
        params.remove("action");
        // "body" is not removed but read as raw JSON text; for example {"id":1} becomes a UTF-8
        // application/json request body.
        String body = params.get("body");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        retrofitService
                .doRequestNew(webTag, action, requestBody)
                .enqueue(call);
        call.onStart();
    }

    // Same as doNormalRequest, with an additional "action1" path segment
    public void doNormalRequest1(Map<String, String> params, RequestCallBack call) {
        String webTag = params.get("webTag");
        String action = params.get("action");
        String action1 = params.get("action1");
        interceptor.setUrl(mUrl);

        params.remove("webTag");
        params.remove("action");
        // action1 is removed along with the other routing keys, so it no longer remains in the
        // caller's map.
        params.remove("action1");
        String body = params.get("body");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        retrofitService
                .doRequest2(webTag, action, action1, requestBody)
                .enqueue(call);
        call.onStart();
    }

}
