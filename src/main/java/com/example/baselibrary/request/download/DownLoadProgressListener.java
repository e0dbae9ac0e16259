package com.example.baselibrary.request.download;

/**
 * Download progress callback
 */
public interface DownLoadProgressListener {

    /**
     * Download start
     */
    void onStart();

    void onProgress(int progress, long totalTime);

    /**
     * Download complete
     */
    void onSuccess();

    /**
     * Download failed
     */
    void onFail();

}
