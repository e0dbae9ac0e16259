/*
 * Ties a bridge-enabled WebView's page lifecycle to its hosting WebBaseFragment: a page start
 * shows the fragment's wait panel and a page finish hides it. Load errors are handled in one of
 * two ways, chosen once at construction by isHome, and any SSL error cancels the load.
 */
package com.melnevik.huiyunfu.activity.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class WebJsClient extends BridgeWebViewClient {
    WebBaseFragment mFragment;
    /**
     * Fixed at construction; it picks the handling in onReceivedError: true shows the fragment's
     * empty view with a reload button, and false shows a dialog.
     */
    boolean isHome;

    public WebJsClient(BridgeWebView webView, boolean isHome, WebBaseFragment fragment) {
        super(webView);
        this.isHome = isHome;
        mFragment = fragment;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Delegates entirely, so BridgeWebViewClient can intercept the bridge's own message URLs
        // before a normal load.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mFragment.showWaitPanel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mFragment.hideWaitPanel();
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        if (isHome) {
            // On the home page the error view is shown, with a button that hides it and reloads
            // the exact URL that failed.
            mFragment.setEmptyView(description, R.drawable.view_empty, "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.loadUrl(failingUrl);
                    mFragment.emptyView.setVisibility(View.GONE);
                }
            });
        } else {
            // The dialog's OK finishes the activity that hosts the WebView, so the view's context
            // must be an Activity; cancel does nothing.
            new SelectDialog(view.getContext(), "系统提示", description, "确定", "", new SelectDialog.ISelectListener() {
                @Override
                public void onOk() {
                    ((Activity) view.getContext()).finish();

                }

                @Override
                public void onCancel() {
                }
            }).show();
            // Runs right after show() without waiting for the dialog, stepping back past the
            // failed page when there is history.
            if (view.canGoBack()) {
                view.goBack();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels on every certificate error, so such a page is not loaded.
        handler.cancel();
    }

}
