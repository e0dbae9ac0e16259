/*
 * Event bundling an error message, the errBtMsg text and a View.OnClickListener. All three are set
 * and read through plain accessors and stay null until set.
 */
package com.melnevik.huiyunfu.model.event;

import android.view.View;

import com.melnevik.huiyunfu.model.BaseModel;

public class WebViewErrorEvent extends BaseModel {

    String errMsg;
    String errBtMsg;
    View.OnClickListener onClickListener;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrBtMsg() {
        return errBtMsg;
    }

    public void setErrBtMsg(String errBtMsg) {
        this.errBtMsg = errBtMsg;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
