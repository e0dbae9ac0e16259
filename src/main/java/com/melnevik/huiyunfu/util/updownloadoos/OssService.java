/*
 * Uploads a local file asynchronously to the bucket fixed at construction and reports the outcome
 * only on the default EventBus, not to the caller. Success and failure both go through post, which
 * logs and publishes one UploadResultEvent.
 */
package com.melnevik.huiyunfu.util.updownloadoos;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.baselibrary.baseTools.Logs;
import com.melnevik.huiyunfu.model.event.UploadResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * OSS 上传：结果以 UploadResultEvent 发出，STATUS "1" 成功，"-1" 失败(MSG 为原因)
 */
public class OssService {

    private OSS oss;
    private String bucket;

    public OssService(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    public void asyncPutImage(String objectKey, String localPath, Context context) {
        // Putting to an existing object key replaces that object.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success, MSG carries the stored object's ETag.
                post("1", result.getETag());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The client exception wins when both are present; when neither is, MSG is an
                // empty string.
                post("-1", clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getRawMessage() : "");
            }
        });
    }

    /**
     * Every registered UploadResultEvent subscriber receives the event, and it carries no key, so
     * concurrent uploads cannot be told apart by it alone.
     */
    private void post(String status, String msg) {
        Logs.e("lgb", "oss上传 " + status + " " + msg);
        UploadResultEvent event = new UploadResultEvent();
        event.setSTATUS(status);
        event.setMSG(msg);
        EventBus.getDefault().post(event);
    }
}
