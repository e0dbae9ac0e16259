/*
 * Both fields have getters only and are never written by the class itself.
 */
package com.melnevik.huiyunfu.model;

/**
 * 公告：id 用于打开公告详情，content 为滚动显示的文字
 */
public class NoticeModel extends BaseModel {
    String id;
    String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
