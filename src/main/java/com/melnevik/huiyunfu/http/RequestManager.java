/*
 * Builds the Retrofit services for the app's API and sends requests described by the maps from
 * RequestMap. Each request method pulls the routing entries out of the caller's map, removing them
 * in place: webTag and action, plus action1 or version in some methods. It hands the action to the
 * shared ChangeIpInterceptor, enqueues the call with the caller's callback and then calls onStart.
 * Both OkHttp clients use that one interceptor, so setAction from any request changes it for all
 * of them. The base URL is read from SpUtils once, at construction.
 */
package com.melnevik.huiyunfu.http;

import com.example.baselibrary.request.RetrofitService;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.util.SpUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RequestManager {

    private RetrofitService retrofitService;
    private RetrofitService uploadRetrofitService;
    private Retrofit retrofit;
    private ChangeIpInterceptor interceptor;

    public RequestManager() {
        initValue();
    }

    /*初始化网络请求*/
    private void initValue() {
        // The checks let initValue run again without rebuilding existing clients; when called from
        // the constructor, both blocks always run.
        if (retrofit == null || retrofitService == null) {
            interceptor = new ChangeIpInterceptor();
            // Main client: retries on connection failure, with a 60 s connect timeout and 300 s
            // read and write timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Delegates to the platform's default verifier, so host names are
                            // checked the same way as for HttpsURLConnection.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(SpUtils.getServiceIp())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();
            retrofitService = retrofit.create(RetrofitService.class);
        }

        // The upload client relies on interceptor having been set by the block above. It differs
        // from the main client only in not retrying on connection failure.
        if (uploadRetrofitService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(false)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();

            Retrofit uploadRetrofit = new Retrofit.Builder()
                    .baseUrl(SpUtils.getServiceIp())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();

            uploadRetrofitService = uploadRetrofit.create(RetrofitService.class);
        }
    }


    /*dopostrequest post请求*/
    public void doPostRequest(Map<String, String> parmMap, RequestCallBack requestCallBack) {
        // Example: a map from requestH5ParmGet holds only webTag and action, so after the two
        // removals an empty map is posted as the parameters.
        String thiswebTag = parmMap.get("webTag");
        String thisaction = parmMap.get("action");
        interceptor.setAction(thisaction);
        parmMap.remove("webTag");
        parmMap.remove("action");
        retrofitService.doPostRequest(thiswebTag, thisaction, parmMap).enqueue(requestCallBack);
        // onStart is called only after the call has been enqueued.
        requestCallBack.onStart();
    }

    /*doNormalRequest 普通post请求*/
    public void doNormalRequest(Map<String, String> parmMap, RequestCallBack requestCallBack) {
        String thiswebTag = parmMap.get("webTag");
        String thisaction = parmMap.get("action");
        interceptor.setAction(thisaction);
        parmMap.remove("webTag");
        parmMap.remove("action");
        // The JSON text in body becomes the raw request body; the map's other entries are not
        // sent.
        String body = parmMap.get("body");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        retrofitService.doRequestNew(thiswebTag, thisaction, formBody).enqueue(requestCallBack);
        requestCallBack.onStart();
    }
    /**
     * Same as doNormalRequest but also routes by action1. For example, requestBanner gives webTag
     * api, action appBanner, action1 qryBannerList and body {"chnlType":"APP"}.
     */
    public void doNormalRequest1(Map<String, String> parmMap, RequestCallBack requestCallBack) {
        String thiswebTag = parmMap.get("webTag");
        String thisaction = parmMap.get("action");
        String action1 = parmMap.get("action1");
        interceptor.setAction(thisaction);
        parmMap.remove("webTag");
        parmMap.remove("action");
        parmMap.remove("action1");
        String body = parmMap.get("body");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        retrofitService.doRequest2(thiswebTag, thisaction, action1,formBody).enqueue(requestCallBack);
        requestCallBack.onStart();
    }
    /*
     * Uploads the file at the given path
     */
    public void doUploadFileRequest(String path, RequestCallBack requestCallBack, Map<String, String> parmMap) {

        File file = new File(path);
        // A missing file returns without touching the callback, so neither onStart nor any result
        // callback runs.
        if (!file.exists()) {
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), file);
        // Http上传文件
        MultipartBody.Part mparts = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);
        RequestBody desc = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");

        String thiswebTag = parmMap.get("webTag");
        String thisaction = parmMap.get("action");
        // version is taken from the map and removed along with the routing keys before the call is
        // made.
        String version = parmMap.get("version");
        interceptor.setAction(thisaction);
        parmMap.remove("webTag");
        parmMap.remove("action");
        parmMap.remove("version");

        retrofitService.doUploadFile(thiswebTag, version, thisaction, desc, mparts).enqueue(requestCallBack);
        requestCallBack.onStart();

    }
}
