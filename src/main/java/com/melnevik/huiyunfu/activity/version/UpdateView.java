/*
 * Dialog that shows an update message with a confirm and a cancel button, then switches to a
 * progress panel while a download runs. Callers set the text and listener before show(); because
 * views only exist after onCreate, the setters store values that onCreate applies through initView
 * and then setView. The click listener and the last dialog built by newInstance are static, so
 * they are shared by every instance. setProgress posts progress updates and closes the dialog once
 * progress reaches 100.
 */
package com.melnevik.huiyunfu.activity.version;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnevik.huiyunfu.R;

/**
 * 更新弹框页面
 * UpdateView
 */
public class UpdateView extends Dialog {

    private final static String KEY_TAG = "UpdateView";
    /**
     * Holds the instance most recently built by newInstance; the dismiss-only cancel listener in
     * setView closes this one.
     */
    private static UpdateView dialog;
    Activity mContext;
    private String mContentText;
    String confimText;
    String cancelText;
    private TextView mContentTextView;
    TextView mConfirmTv;
    TextView mCancelTv;
    /**
     * Static, so setting it through any instance replaces it for all; both buttons share it unless
     * setView swaps the cancel one.
     */
    static View.OnClickListener mListener;
    View rootView;
    RelativeLayout mProgressRl;
    LinearLayout normalLl;
    TextView mUpdateNumTv;
    private ProgressBar pBar;
    ProgressBar mUpdatePro;
    /**
     * %d takes the progress value and %% prints a literal percent sign, so 42 gives "下载中（42%）".
     */
    private String tips = "下载中（%d%%）";

    public UpdateView(Activity context) {
        super(context, R.style.UpdateDialogStyle);
        this.mContext = context;
    }

    /**
     * Sets the message and listener only; confirm and cancel labels must be set separately before
     * show() so setView can apply them.
     */
    public static UpdateView newInstance(Activity context, String msg, android.view.View.OnClickListener mListener) {
        dialog = new UpdateView(context);
        dialog.setContentText(msg);
        dialog.setmListener(mListener);
        return dialog;
    }

    /**
     * Before onCreate the text view is still null, so the text is only stored and setView applies
     * it later; afterwards it updates at once.
     */
    public void setContentText(String contentText) {
        mContentText = contentText;
        if (mContentTextView != null) {
            mContentTextView.setText(contentText);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stored; setView reads it during onCreate, so a call made after the dialog is first
     * shown does not change the label.
     */
    public void setConfirmText(String confimText) {
        this.confimText = confimText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setmListener(android.view.View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 加载弹窗视图,并设置为弹窗主视图
         */
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_app, null);
        setContentView(rootView);
        // setView relies on the views looked up in initView, so this order must hold.
        initView();
        setView();
    }

    public void initView() {
        mProgressRl = findViewById(R.id.rl_update_pro);
        mConfirmTv = findViewById(R.id.tv_update_left);
        mCancelTv = findViewById(R.id.tv_update_right);
        mContentTextView = findViewById(R.id.tv_update_text);
        normalLl = findViewById(R.id.ll_update_normal);
        mUpdateNumTv = findViewById(R.id.tv_update_pro);
        pBar = findViewById(R.id.pb_update);
        // Both buttons get the shared listener here; setView may later give the cancel button its
        // own handler.
        if (mListener != null) {
            mCancelTv.setOnClickListener(mListener);
            mConfirmTv.setOnClickListener(mListener);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        lp.x = 0; // 新位置X坐标
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The dialog starts in button mode: the normal layout is visible and the progress panel
        // hidden.
        normalLl.setVisibility(View.VISIBLE);
        mProgressRl.setVisibility(View.GONE);
    }

    public void setView() {
        if (mContentTextView != null) {
            if (mContentText != null) {
                mContentTextView.setText(mContentText);
                mConfirmTv.setText(confimText);
                mCancelTv.setText(cancelText);
                mContentTextView.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    // The cancel button only dismisses the dialog when its label is exactly
                    // "暂不更新"; any other label, such as "下次再说" or "退出", sends clicks to the shared
                    // listener.
                    if (mCancelTv.getText().equals("暂不更新")) {
                        mCancelTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        mCancelTv.setOnClickListener(mListener);
                    }
                    mConfirmTv.setOnClickListener(mListener);
                }
            } else {
                // With no content text the message view is hidden; button labels are left as the
                // layout defines them.
                mContentTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setProgress(final int progress) {
        // A Handler built without a Looper argument binds to the calling thread's looper, so this
        // must run on a thread that has one, such as the main thread; the update runs later on
        // that thread.
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressRl.setVisibility(View.VISIBLE);
                if (progress == 0) {
                    pBar.setProgress(progress);
                    mUpdateNumTv.setText(String.format(tips, 0));
                } else if (progress >= 100) {
                    if (pBar != null) {
                        pBar.setProgress(100);
                        mUpdateNumTv.setText(String.format(tips, 100));
                    }
                    if (isShowing() && !mContext.isFinishing()) {
                        dismiss();
                    }
                } else {
                    pBar.setProgress(progress);
                    mUpdateNumTv.setText(String.format(tips, progress));
                }
            }
        });
    }

}
