/*
 * WebView client built on the jsbridge client that adds an optional request interceptor, refuses
 * pages with SSL errors and steps back in history on most load errors. Navigation callbacks and
 * page start and finish callbacks go straight to the superclass.
 */
package com.melnevik.huiyunfu.h5container;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.melnevik.huiyunfu.jsbridge.WebViewJavascriptBridgeClient;

public class WebViewJsbridgeClient extends WebViewJavascriptBridgeClient {

    public static final String TAG = "WebViewJsbridgeClient";

    public WebViewJsbridgeClient(WebView webView) {
        super(webView);
    }

    private H5CacheInterceptor urlInterceptor;

    public void setUrlInterceptor(H5CacheInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load, so a page with any certificate error is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // With an interceptor set, its result is returned as is. A null result has the same effect
        // as the else branch: the WebView fetches the URL itself.
        if (urlInterceptor != null) {

            return urlInterceptor.loadUrl(url);
        } else {

            return null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Host lookup failures stay on the error page; other errors go back when there is history
        // to go back to.
        if (errorCode != ERROR_HOST_LOOKUP && view.canGoBack()) {
            view.goBack();
        }
    }

    public void showWaitPanel() {
    }

    public void hideWaitPanel() {
    }
}
