/*
 * Downloads an update package and hands it to the system installer, reporting progress through
 * UpdateView. startLocalDownload builds a Retrofit client against the saved server address and
 * fetches url on an io thread. The FileDownLoadObserver writes the body to the download directory
 * while reporting progress. Progress, success and failure reach the UI on the main thread through
 * mainHandler. Success sets progress to 100 and opens the file through a FileProvider content URI.
 */
package com.melnevik.huiyunfu.activity.version;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.request.RetrofitService;
import com.example.baselibrary.request.download.FileDownLoadObserver;
import com.melnevik.huiyunfu.http.StorageUtil;
import com.melnevik.huiyunfu.util.SpUtils;

import java.io.File;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 下载安装包：进度报给 UpdateView(0~100，100 关闭弹框)，下载完交给系统安装器
 */
public class DownloadVersion {

    private Activity activity;
    /**
     * Handler on the main looper, used to move callbacks from the io thread back to the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadVersion(Activity activity) {
        this.activity = activity;
    }

    public static DownloadVersion newInstance(Activity activity) {
        return new DownloadVersion(activity);
    }

    public void startLocalDownload(String url, final String fileName, final UpdateView updateView) {
        final FileDownLoadObserver<File> observer = new FileDownLoadObserver<File>() {
            @Override
            public void onDownLoadStart() {
                updateView.setProgress(0);
            }

            @Override
            public void onProgress(final int progress, long total) {
                // saveFile 在下载线程上报进度，UpdateView 要在主线程更新
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownLoadSuccess(File file) {
                updateView.setProgress(100);
                installApk(file);
            }

            @Override
            public void onDownLoadFail(Throwable e) {
                ToastUtils.showToast("下载失败", activity);
            }
        };
        // Start is reported synchronously on the caller's thread, before the request is issued, so
        // the progress shows 0 first.
        observer.onDownLoadStart();
        // A new Retrofit instance is built on each call, so a server address changed in SpUtils
        // takes effect on the next download.
        new Retrofit.Builder()
                .baseUrl(SpUtils.getServiceIp())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // saveFile runs on the io thread inside map, so writing the file stays off
                        // the main thread. An exception it throws is routed to the error consumer.
                        return observer.saveFile(body, StorageUtil.getDownloadPath(), fileName);
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(final File file) {
                        // No observeOn is set, so this consumer also runs on the io thread; the
                        // result is therefore posted to mainHandler before the observer sees it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                observer.onDownLoadSuccess(file);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                observer.onDownLoadFail(e);
                            }
                        });
                    }
                });
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the app, and the file must lie under
        // a path it exposes, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.melnevik.huiyunfu.fileprovider", file),
                "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK lets it start in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
