/*
 * Supplies a WebView response for a URL, or null so the URL loads normally.
 */
package com.melnevik.huiyunfu.h5container;

import android.webkit.WebResourceResponse;

public interface H5CacheInterceptor {

    WebResourceResponse loadUrl(String url);
}
