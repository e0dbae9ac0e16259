/*
 * Applies the WebView settings the web pages need when constructed: scripts, DOM storage and
 * databases, file access, and a layout that fits the page to the screen width.
 */
package com.melnevik.huiyunfu.h5container;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * h5页面所需的 WebView 设置
 */
public class WebViewManage {
    public WebViewManage(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
