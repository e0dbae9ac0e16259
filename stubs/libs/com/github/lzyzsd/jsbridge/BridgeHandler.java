// Stand-in for the JsBridge library's BridgeHandler: native code run when a page calls a handler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /**
     * data is the string the page sent; function answers the page (it may be called later, or
     * more than once).
     */
    void handler(String data, CallBackFunction function);
}
