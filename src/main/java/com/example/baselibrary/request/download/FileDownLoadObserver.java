/*
 * Declares the callbacks of a file download and writes a response body to disk. saveFile creates
 * the target directory if needed, copies the body into path/fileName in 2 KB chunks while
 * reporting percent progress through onProgress, and returns the written File. Read or write
 * errors propagate to the caller, while errors closing either stream are only printed. The start,
 * success and fail callbacks are called by whatever code invokes saveFile.
 */
package com.example.baselibrary.request.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Download file save local
 */
public abstract class FileDownLoadObserver<T> {

    public abstract void onDownLoadSuccess(T file);

    public abstract void onProgress(int progress, long total);

    public abstract void onDownLoadFail(Throwable e);

    public abstract void onDownLoadStart();

    public void onComplete() {

    }

    public File saveFile(ResponseBody responseBody, String path, String fileName) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byte[] bufEnd = new byte[1024 * 2];
            int len;
            long sum = 0;
            inputStream = responseBody.byteStream();
            // contentLength is -1 when the server sends no length, and that turns off the progress
            // reports below.
            long total = responseBody.contentLength();
            long now = System.currentTimeMillis();

            // file path
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fileOutputStream = new FileOutputStream(file);
            while ((len = inputStream.read(bufEnd)) != -1) {
                if (len > 0) {
                    sum += len;
                }
                fileOutputStream.write(bufEnd, 0, len);
                // report progress at most every 200ms, when the server gave the length
                if (total > 0 && (System.currentTimeMillis() - now) >= 200) {
                    // The multiplication happens in long before the division, so it cannot
                    // overflow an int; for example, 3,000,000 of 12,000,000 bytes gives 25. No
                    // report follows the loop, so the last value reported can be below 100.
                    onProgress((int) ((sum * 100) / total), total);
                    now = System.currentTimeMillis();
                }
            }
            fileOutputStream.flush();
            return file;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
