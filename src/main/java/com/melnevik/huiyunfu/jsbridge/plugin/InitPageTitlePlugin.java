/*
 * Bridge plugin that reports the name initPageTitle through pluginName. Its execute ignores both
 * the data string and the response callback and returns at once.
 */
package com.melnevik.huiyunfu.jsbridge.plugin;

import android.app.Activity;

import com.melnevik.huiyunfu.jsbridge.BasePlugin;
import com.melnevik.huiyunfu.jsbridge.WVJBResponseCallback;
import com.melnevik.huiyunfu.jsbridge.WebViewJavascriptBridgeClient;

public class InitPageTitlePlugin extends BasePlugin{

    private final String PLUGIN_NAME = "initPageTitle";

    public InitPageTitlePlugin(Activity activity, WebViewJavascriptBridgeClient client) {
        super(activity, client);
    }

    @Override
    public String pluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public void execute(String data, WVJBResponseCallback responseCallback) {
    }

}
