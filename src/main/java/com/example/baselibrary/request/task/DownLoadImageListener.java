/*
 * Implements the task's listener with empty methods, so a subclass can override only the callbacks
 * it needs and the others stay silent.
 */
package com.example.baselibrary.request.task;

import java.util.List;

public class DownLoadImageListener implements DownLoadImageTask.DownLoadImageListener {

    @Override
    public void onProgress(int total, int loaded, int success) {

    }

    @Override
    public void onResult(List<String> allImages, List<String> results, List<String> successList) {

    }

    @Override
    public void onStart(int total) {

    }
}
