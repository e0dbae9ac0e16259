/*
 * Keeps the WebView it serves in a protected field, reachable from subclasses and from other
 * classes in this package.
 */
package com.melnevik.huiyunfu.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 插件所在 WebView 的 WebViewClient
 */
public class WebViewJavascriptBridgeClient extends WebViewClient {
    protected WebView webView;

    public WebViewJavascriptBridgeClient(WebView webView) {
        this.webView = webView;
    }
}
