/*
 * The position string is fixed at construction. Subscribers compare it as text; MineFragment, for
 * example, compares it against "4".
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 通知首页的tab刷新，position 为页面序号字符串
 */
public class HomeIndexEvent extends BaseModel {
    String position;

    public HomeIndexEvent(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
