/*
 * Saves image URLs as JPEG files in the app's files directory on an AsyncTask background thread.
 * Each URL is loaded through Glide as a Bitmap and re-encoded at quality 100, and its saved path
 * and source URL are collected; an image that fails is printed and skipped. The listener gets
 * onStart and onResult on the main thread and onProgress on the background thread after every
 * image. isLoading is true from onPreExecute to onPostExecute.
 */
package com.example.baselibrary.request.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.example.baselibrary.baseTools.SafeCloseUtils;
import com.example.baselibrary.glide.ImageLoaderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background download asynchronous task
 */
public class DownLoadImageTask extends AsyncTask<Void, Void, List<String>> {
    private Context mContext;
    private boolean isLoading;
    private List<String> images;
    private List<String> successList;
    private DownLoadImageListener mListener;

    public DownLoadImageTask(Context context, List<String> images, DownLoadImageListener listener) {
        this.images = images;
        this.mListener = listener;
        this.mContext = context;
        // A null list becomes empty, so images is never null after construction; doInBackground
        // then returns null.
        if (images == null) {
            this.images = new ArrayList<>();
        }
    }

    public DownLoadImageTask(Context context, String image, DownLoadImageListener listener) {
        this.mListener = listener;
        this.mContext = context;
        this.images = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            this.images.add(image);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isLoading = true;
        successList = new ArrayList<>();
        if (mListener != null) {
            mListener.onStart(images == null ? 0 : images.size());
        }
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        if (images != null && images.size() != 0) {
            List<String> results = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                try {
                    // get() blocks the background thread until Glide finishes; any error or
                    // interruption goes to the catch below.
                    Bitmap bitmap = Glide.with(mContext).asBitmap().load(ImageLoaderUtils.addHeader(images.get(i))).submit().get();
                    // The millisecond time plus the index keeps file names apart, for example
                    // <millis>_2.jpg for the third image.
                    File file = new File(mContext.getFilesDir(), System.currentTimeMillis() + "_" + i + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    SafeCloseUtils.close(out);
                    results.add(file.getPath());
                    successList.add(images.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mListener != null) {
                        // loaded is the zero-based index, not a count. For three images where the
                        // second fails, the calls are (3,0,1), (3,1,1) and (3,2,2).
                        mListener.onProgress(images.size(), i, results.size());
                    }
                }
            }
            return results;
        } else {
            // onResult then receives null rather than an empty list when there was nothing to
            // load.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> list) {
        super.onPostExecute(list);
        // AsyncTask skips onPostExecute for a cancelled task, which leaves isLoading true and
        // onResult uncalled.
        isLoading = false;
        if (mListener != null) {
            mListener.onResult(images, list, successList);
        }
    }

    /**
     * Being protected, it can only be implemented in this package or in subclasses;
     * DownLoadImageListener here implements it with empty methods.
     */
    protected interface DownLoadImageListener {
        /**
         * get total size
         *
         * @param total
         */
        void onStart(int total);

        /**
         * processed image
         *
         * @param total   image total size
         * @param loaded  index of the current image
         * @param success  result list size
         */
        void onProgress(int total, int loaded, int success);

        /**
         * get data finish
         *
         * @param imgs        all image
         * @param results     result
         * @param successList success list
         */
        void onResult(List<String> imgs, List<String> results, List<String> successList);
    }
}
