/*
 * Subclasses receive the hosting activity and bridge client at construction, kept as protected
 * fields for use when they handle page data.
 */
package com.melnevik.huiyunfu.jsbridge;

import android.app.Activity;

/**
 * h5调用的原生插件：pluginName 为注册名，execute 处理页面传来的数据
 */
public abstract class BasePlugin {
    protected Activity activity;
    protected WebViewJavascriptBridgeClient client;

    public BasePlugin(Activity activity, WebViewJavascriptBridgeClient client) {
        this.activity = activity;
        this.client = client;
    }

    public abstract String pluginName();

    public abstract void execute(String data, WVJBResponseCallback responseCallback);
}
