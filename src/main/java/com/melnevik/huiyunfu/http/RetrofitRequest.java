/*
 * Each call builds a new OkHttp client with FileIpInterceptor, a Retrofit instance rooted at the
 * saved service address and a FileRequest proxy. It then enqueues the download and reports the
 * outcome through the handler.
 */
package com.melnevik.huiyunfu.http;

import com.melnevik.huiyunfu.util.SpUtils;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件下载：FileRequest.download 的流式 GET，经 FileIpInterceptor
 */
public class RetrofitRequest {

    /**
     * Download callback: onBody on success, onError otherwise.
     */
    public interface DownloadHandler {

        void onBody(ResponseBody body);

        void onError();
    }

    /**
     * 成功时 onBody，否则 onError。回调留在 OkHttp 的线程上(不回主线程)，调用方在 onBody 里把流写到磁盘。
     */
    public static void fileDownload(String url, final DownloadHandler downloadHandler) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new FileIpInterceptor()).build();
        FileRequest fileRequest = new Retrofit.Builder()
                .baseUrl(SpUtils.getServiceIp())
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                })
                .build()
                .create(FileRequest.class);
        fileRequest.download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status and a missing body both count as errors. On success the handler
                // owns the body and must read and close it.
                if (response.isSuccessful() && response.body() != null) {
                    downloadHandler.onBody(response.body());
                } else {
                    downloadHandler.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadHandler.onError();
            }
        });
    }
}
