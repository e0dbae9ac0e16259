/*
 * Texts and listener are fixed in the constructor and applied in onCreate, which runs when the
 * dialog is first shown. Both buttons share one onClick, which dismisses the dialog and then calls
 * onOk or onCancel.
 */
package com.melnevik.huiyunfu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnevik.huiyunfu.R;

/**
 * 提示选择框：标题、内容、确定与取消；取消文字为空时只有确定一个按钮
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    private String title, message, okText, cancelText;
    private ISelectListener listener;

    public SelectDialog(Context context, String title, String message, String okText, String cancelText, ISelectListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_select_dialog);
        ((TextView) findViewById(R.id.select_title)).setText(title);
        ((TextView) findViewById(R.id.select_message)).setText(message);
        TextView ok = findViewById(R.id.select_ok);
        TextView cancel = findViewById(R.id.select_cancel);
        ok.setText(okText);
        ok.setOnClickListener(this);
        // Null or empty cancel text hides the button without leaving space and leaves it without a
        // handler.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(this);
        }
    }

    /**
     * The back key cancels the dialog without calling either listener method.
     */
    @Override
    public void onClick(View v) {
        // Dismissing first means a listener that opens another dialog or finishes the activity
        // runs after this one is gone.
        dismiss();
        if (v.getId() == R.id.select_ok) {
            // listener must not be null.
            listener.onOk();
        } else {
            listener.onCancel();
        }
    }

    public interface ISelectListener {
        void onOk();

        void onCancel();
    }
}
