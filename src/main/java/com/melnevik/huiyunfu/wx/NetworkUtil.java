/*
 * Fetches URLs asynchronously through one shared OkHttp client and hands each outcome to the
 * caller's Handler as a Message. The Message's what is the caller's code, and its Bundle holds the
 * payload. sendWxAPI delivers the body as text and getImage as bytes. Both end in send, so the
 * caller reads the result on the Handler's looper thread rather than on OkHttp's callback thread.
 */
package com.melnevik.huiyunfu.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.baselibrary.baseTools.Logs;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信接口请求：在后台线程 GET，结果以 what 消息交给 handler。
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * One client shares its connection pool and dispatcher across every call made here.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 答复文本放在 Bundle 的 "result" 中；请求失败时只记日志，不发消息
     */
    public static void sendWxAPI(final Handler handler, String url, final int what) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bundle data = new Bundle();
                // string() reads and closes the body without looking at the status code, so a
                // non-2xx answer's body text also arrives under "result".
                data.putString("result", response.body().string());
                send(handler, what, data);
            }
        });
    }

    /**
     * 图片字节放在 Bundle 的 "imgdata" 中，下载失败时为 null
     */
    public static void getImage(final Handler handler, String url, final int what) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.e(TAG, e.getMessage());
                // The empty Bundle still sends a message, so the handler hears of the failed
                // request, and reading "imgdata" from it gives null.
                send(handler, what, new Bundle());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so bytes() consumes and closes it on
                // both the success and the failure branch.
                byte[] bytes = response.body().bytes();
                Bundle data = new Bundle();
                data.putByteArray("imgdata", response.isSuccessful() ? bytes : null);
                send(handler, what, data);
            }
        });
    }

    private static void send(Handler handler, int what, Bundle data) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
