/*
 * Carries one result string, fixed at construction and read only through getType.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 微信支付结果，type 返回给页面的 payResult
 */
public class PayEvent extends BaseModel {
    String type;

    public PayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
