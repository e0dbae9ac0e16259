package com.melnevik.huiyunfu.http;

import okhttp3.ResponseBody;

/**
 * Download callback: onBody on success, onError otherwise.
 */
public interface DownloadHandler {

    void onBody(ResponseBody body);

    void onError();
}
