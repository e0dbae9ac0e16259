/*
 * Mutable holder with a getter and a setter for the result code and for its description text, so
 * an instance can be filled after construction.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 银联支付结果码与说明
 */
public class YinLianPayEvent extends BaseModel {
    String resultCode;
    String ressultInfo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getRessultInfo() {
        return ressultInfo;
    }

    public void setRessultInfo(String ressultInfo) {
        this.ressultInfo = ressultInfo;
    }
}
