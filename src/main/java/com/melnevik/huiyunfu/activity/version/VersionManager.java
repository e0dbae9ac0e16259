/*
 * Lazily created singleton that requests version info from the server, caches the response, and
 * picks a dialog from its update flag. versionCheck stores the activity and listener that every
 * later callback and dialog use, so it must run before update or downloadMarket. Outcomes reach
 * the caller through VersionCheckListener: onResult for the check result and onClick for button
 * presses. A confirmed update either downloads locally through DownloadVersion, with the dialog
 * showing progress, or hands the URL to the system.
 */
package com.melnevik.huiyunfu.activity.version;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.VersionInfo;

/**
 * 版本更新检查单例工具类
 * VersionManager
 */
public class VersionManager {

    public static final int UPDATE_TYPE_FAILURE = -1;//检查失败
    public static final int UPDATE_TYPE_NO = UPDATE_TYPE_FAILURE + 1;//不需要更新
    public static final int UPDATE_TYPE_OPT = UPDATE_TYPE_NO + 1;//可选更新
    public static final int UPDATE_TYPE_FORCED = UPDATE_TYPE_OPT + 1;//强制更新
    public static final int APP_FAILE = 3;
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile VersionManager instance;
    /**
     * Replaced on every versionCheck; dialogs and downloads use whichever activity was passed
     * last.
     */
    private Activity activity;
    /**
     * Set only when a request succeeds; a later check with showLoadingDialog true reuses it
     * without a new request.
     */
    private VersionInfo mVersionInfo;

    UpdateView updateView;

    private VersionCheckListener versionCheckListener;
    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    private VersionManager() {
    }

    public void versionCheck(Activity activity, VersionCheckListener versionCheckListener, boolean showLoadingDialog) {
        this.activity = activity;
        this.versionCheckListener = versionCheckListener;

        // A request is made when showLoadingDialog is false or nothing is cached yet; for example,
        // a first call with true still requests because the cache is empty.
        if (!showLoadingDialog || mVersionInfo == null) {
            versionUpdate(activity);
        } else {
            update();
        }
    }

    private void versionUpdate(Activity activity) {
        new RequestManager().doNormalRequest1(RequestMap.requestAppVersion(), new RequestCallBack<VersionInfo>(VersionInfo.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(VersionInfo bean, String responseString) {
                super.onSuccess(bean, responseString);
                // Cached before update() because update reads the field rather than the bean.
                mVersionInfo = bean;
                update();
            }

            @Override
            public void onFail(String code, String msg, String responseString) {
                super.onFail(code, msg, responseString);

                // A failed request reports UPDATE_TYPE_FAILURE and shows no dialog.
                if (versionCheckListener != null) {
                    versionCheckListener.onResult(UPDATE_TYPE_FAILURE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
            }
        });
    }

    public void update() {
        // 更新类型(1:可选更新,2:强制更新,0:不需要更新)
        String upFlag = mVersionInfo.getUpFlag();
        // Any flag other than "0", "1" or "2" shows nothing and calls no listener. For "1",
        // onResult is only reported after the user declines; for "2" it is reported before the
        // dialog opens.
        if ("1".equals(upFlag)) {
            showOptDialog();
        } else if ("2".equals(upFlag)) {

            if (versionCheckListener != null) {
                versionCheckListener.onResult(UPDATE_TYPE_FORCED);
            }

            showForceDialog();
        } else if ("0".equals(upFlag)) {

            if (versionCheckListener != null) {
                versionCheckListener.onResult(UPDATE_TYPE_NO);
            }
        }
    }

    /*可选更新*/
    private void showOptDialog() {
        // The listener reads the updateView field, which is already assigned when a click can
        // happen after show().
        updateView = UpdateView.newInstance(activity, mVersionInfo.getContent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_update_left) { // 立即更新

                    // Buttons are hidden and the progress panel shown before the download starts.
                    updateView.findViewById(R.id.ll_update_normal).setVisibility(View.GONE);
                    updateView.findViewById(R.id.rl_update_pro).setVisibility(View.VISIBLE);

                    // 下载渠道(0本地,1应用商店)
                    switch (mVersionInfo.getDownChnl()) {
                        // "0" downloads locally to "huiyunfu.apk" and reports progress to this
                        // dialog; "1" opens the URL through the system instead.
                        case "0":
                            DownloadVersion.newInstance(activity).startLocalDownload(mVersionInfo.getDownUrl(),
                                    "huiyunfu.apk", updateView);
                            break;
                        case "1": // 应用商店
                            downloadFromUrl(mVersionInfo.getDownUrl());
                            break;
                    }
                } else if (id == R.id.tv_update_right) { // 暂不更新

                    // Declining reports onClick(UPDATE_TYPE_OPT, false), dismisses the dialog
                    // unless the activity is finishing, then reports onResult(UPDATE_TYPE_OPT).
                    if (versionCheckListener != null) {
                        versionCheckListener.onClick(UPDATE_TYPE_OPT, false);
                    }

                    if (activity.isFinishing() == false) {
                        updateView.dismiss();
                    }

                    if (versionCheckListener != null) {
                        versionCheckListener.onResult(UPDATE_TYPE_OPT);
                    }
                }
            }
        });
        // Not cancelable, so back or outside touches cannot close it; only the buttons can.
        updateView.setCancelable(false);
        updateView.setConfirmText("立即更新");
        // "下次再说" does not equal "暂不更新", so setView keeps the shared listener on the cancel button
        // and this handler receives the click.
        updateView.setCancelText("下次再说");
        updateView.setContentText(mVersionInfo.getContent());
        updateView.show();
    }

    /*强制更新*/
    private void showForceDialog() {
        updateView = UpdateView.newInstance(activity, mVersionInfo.getContent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_update_left) { // 立即更新

                    updateView.findViewById(R.id.ll_update_normal).setVisibility(View.GONE);
                    updateView.findViewById(R.id.rl_update_pro).setVisibility(View.VISIBLE);
                    // Unlike the optional dialog, the forced one also hides the message text while
                    // downloading.
                    updateView.findViewById(R.id.tv_update_text).setVisibility(View.GONE);

                    // 下载渠道(0本地,1应用商店)
                    switch (mVersionInfo.getDownChnl()) {
                        case "0":
                            DownloadVersion.newInstance(activity).startLocalDownload(mVersionInfo.getDownUrl(),
                                    "huiyunfu.apk", updateView);
                            break;
                        case "1": // 应用商店
                            downloadFromUrl(mVersionInfo.getDownUrl());
                            break;
                    }

                    // Reported after the download starts; the dialog stays open.
                    if (versionCheckListener != null) {
                        versionCheckListener.onClick(UPDATE_TYPE_FORCED, true);
                    }

                } else if (id == R.id.tv_update_right) { // 退出应用
                    // The only way out of a forced update is to end the process.
                    System.exit(0);
                }
            }
        });
        updateView.setCancelable(false);
        updateView.setConfirmText("立即更新");
        updateView.setCancelText("退出");
        updateView.setContentText(mVersionInfo.getContent());
        updateView.show();
    }

    /**
     * 用系统打开下载地址
     * downloadFromUrl
     *
     * @param url 下载地址
     */
    private void downloadFromUrl(String url) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // ACTION_VIEW lets the system choose an app that handles the URI, such as a browser or
        // store; startActivity throws ActivityNotFoundException if none can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 渠道不是1、2时在本地下载安装包
     */
    public void downloadMarket() {
        // Channels "1" and "2" return at once; every other value, including "0", starts a local
        // download. mVersionInfo must already be cached.
        switch (mVersionInfo.getDownChnl()) {
            case "1":// 应用商店
            case "2":
                return;
            default:
                DownloadVersion.newInstance(activity).startLocalDownload(mVersionInfo.getDownUrl(),
                        "huiyunfu.apk", updateView);
                break;
        }
    }

    /**
     * 检查版本更新结果
     */
    public interface VersionCheckListener {
        /** 检查版本更新结果onResult UPDATE_TYPE_NO:不需要更新, */
        void onResult(int result);

        /**
         * Reports a button press: the forced dialog's update button passes true, the optional
         * dialog's decline button passes false.
         */
        void onClick(int result, boolean isForce);
    }

}
