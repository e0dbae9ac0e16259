// Stand-in for the JsBridge library's DefaultHandler: answers page calls that name no registered
// handler, so the page's callback is not left waiting.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.w("BridgeWebView", "no handler for call, data=" + data);
        function.onCallBack("");
    }
}
