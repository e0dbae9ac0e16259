// Stand-in for OkGo's FileCallback: writes the response body to folder/fileName, reporting
// downloadProgress while it goes and onSuccess when done, both on the main thread. A failed
// download is logged, leaves no file and is reported to onError on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Unlike OkGo's FileCallback, which extends OkGo's AbsCallback, this implements OkHttp's Callback
 * directly: onResponse and onFailure run on OkHttp's thread and pass every result to the main
 * thread through one shared Handler, and OkGo hooks such as onBefore and onAfter are absent.
 */
public abstract class FileCallback implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String folder;
    private final String fileName;

    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public abstract void onSuccess(File file, Call call, Response response);

    /** progress runs from 0 to 1; totalSize is -1 when the server does not say; speed in bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** response is null when no answer came. */
    public void onError(Call call, Response response, Exception e) {
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        Log.e("FileCallback", "download failed: " + call.request().url(), e);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(call, null, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        final File file = new File(folder, fileName);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            final long total = response.body().contentLength();
            long start = SystemClock.elapsedRealtime(), lastReport = 0, done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        report(done, total, (done * 1000) / Math.max(1, now - start));
                    }
                }
            }
            report(done, total < 0 ? done : total, (done * 1000) / Math.max(1, SystemClock.elapsedRealtime() - start));
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(file, call, response);
                }
            });
        } catch (IOException e) {
            file.delete();
            onFailure(call, e);
        } finally {
            response.close();
        }
    }

    private void report(final long current, final long total, final long speed) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, total > 0 ? (float) current / total : 0, speed);
            }
        });
    }
}
