package com.melnevik.huiyunfu.jsbridge;

/**
 * 插件回复页面的回调
 */
public interface WVJBResponseCallback {
}
