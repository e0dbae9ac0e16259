/*
 * Bridge plugin that shows a native dialog when web code calls it. execute parses the data string
 * as JSON and reads title, msg and ok_text. It then builds a SelectDialog with that title, message
 * and OK label, an empty string as the fourth argument, and a listener whose onOk and onCancel do
 * nothing. The dialog is shown on the plugin's activity.
 */
package com.melnevik.huiyunfu.jsbridge.plugin;

import android.app.Activity;

import com.example.baselibrary.baseTools.Logs;
import com.melnevik.huiyunfu.jsbridge.BasePlugin;
import com.melnevik.huiyunfu.jsbridge.WVJBResponseCallback;
import com.melnevik.huiyunfu.jsbridge.WebViewJavascriptBridgeClient;
import com.melnevik.huiyunfu.view.SelectDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertInfoPlugin extends BasePlugin {

    /**
     * Name this plugin reports through pluginName.
     */
    private final String PLUGIN_NAME = "alertinfo";
    private WVJBResponseCallback mresponseCallback;


    public AlertInfoPlugin(Activity activity, WebViewJavascriptBridgeClient client) {
        super(activity, client);
    }

    @Override
    public String pluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public void execute(String data, WVJBResponseCallback responseCallback) {
        Logs.e("lgb","abc");
        try {
            // Malformed JSON throws JSONException here, so no dialog appears and only the stack
            // trace is printed. optString below returns an empty string, not null, for an absent
            // key.
            JSONObject jsonParameter = new JSONObject(data);
            String title = jsonParameter.optString("title");
            String msg = jsonParameter.optString("msg");
            String ok_Text = jsonParameter.optString("ok_text");
            String ok_func = jsonParameter.optString("ok_func");
            String cancel_func = jsonParameter.optString("cancel_func");
            this.mresponseCallback = responseCallback;
            SelectDialog dialog = new SelectDialog(activity, "" + title, msg, ok_Text, "", new SelectDialog.ISelectListener() {
                @Override
                public void onOk() {
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
