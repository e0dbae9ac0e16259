/*
 * Downloads a file through RetrofitRequest.fileDownload and writes the response body into the
 * download directory that StorageUtil returns. The file name is the last path segment of the
 * requested address. The body is copied in 4096-byte chunks, and a toast reports completion or
 * failure.
 */
package com.melnevik.huiyunfu.http;

import com.example.baselibrary.baseTools.ToastUtils;
import com.melnevik.huiyunfu.application.HuiyunApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

public class FileTools {

    private static final int DOWNLOAD_ERROR = -1;
    private static final int DOWNLOAD_ING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private String savePath;

    public static void onFileDownload(final String param) {
        RetrofitRequest.fileDownload(param, new RetrofitRequest.DownloadHandler() {
            @Override
            public void onBody(ResponseBody body) {
                // A false result means some step of opening, reading or writing threw; this toast
                // is the only report of it.
                if (!writeResponseBodyToDisk(body, param)) {
                    ToastUtils.showToast("下载失败", HuiyunApplication.getInstance());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private static boolean writeResponseBodyToDisk(ResponseBody body, String url) {
        // Example: for an address ending in /files/report.pdf, the body is saved as report.pdf in
        // the download directory.
        String downloadPath = StorageUtil.getDownloadPath();
        // The file keeps the name that the address ends in.
        File futureStudioIconFile = new File(downloadPath, url.substring(url.lastIndexOf('/') + 1));
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            inputStream = body.byteStream();
            // FileOutputStream creates or overwrites the target, so an earlier download with the
            // same name is replaced.
            outputStream = new FileOutputStream(futureStudioIconFile);

            BigDecimal downloadDecimal = new BigDecimal(1024);
            // size in KB
            final int progress = new BigDecimal(fileSize).divide(downloadDecimal, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            while (true) {
                int read = inputStream.read(fileReader);
                // read returns -1 only at end of stream. A chunk may be shorter than the buffer,
                // so only the bytes actually read are written.
                if (read == -1) {
                    ToastUtils.showToast("完成", HuiyunApplication.getInstance());
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close of one does not skip
            // closing the other.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
