/*
 * Keeps at most one loading dialog per activity in a static map keyed by activity. Opening reuses
 * the stored dialog or builds one, and closing removes the entry, so the next open builds a fresh
 * dialog.
 */
package com.melnevik.huiyunfu.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * 每个页面一个加载框；没有打开时关闭不做任何事
 */
public class LoadingCusView {
    private static WeakHashMap<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void openLoadingView(Activity activity) {
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new LoadingView(activity, null));
            dialogs.put(activity, dialog);
        }
        // Opens are not counted, so one close hides the dialog however many opens came before it.
        dialog.show();
    }

    public static void closeLoadingView(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
