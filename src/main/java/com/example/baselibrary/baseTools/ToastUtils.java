/*
 * Shows toasts from any thread by running the work directly on the main thread or posting it to a
 * Handler on the main looper. Task toasts share one static slot, so a newer one cancels the one
 * still showing.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：可在任意线程调用，在主线程显示
 */
public class ToastUtils {

    private static Toast taskToast;

    /**
     * 普通提示
     */
    public static void showToast(final String msg, final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 操作提示：只保留一个，新的提示替换还在显示的旧提示
     */
    public static void showTaskToast(final String msg, final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // taskToast is only read and written inside runnables that run on the main thread,
                // so these steps never race each other.
                if (taskToast != null) {
                    taskToast.cancel();
                }
                taskToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                taskToast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // When called on the main thread the toast is shown before the method returns; otherwise
        // it appears later, after the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
