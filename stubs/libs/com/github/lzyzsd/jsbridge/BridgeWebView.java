// Stand-in for the JsBridge library's BridgeWebView: a WebView whose pages call native handlers.
// Page side (injected by BridgeWebViewClient.onPageFinished):
//   WebViewJavascriptBridge.callHandler(name, data, function(answer) {...})   (send(data, cb) = no name)
// it navigates a hidden iframe to yy://call?handler=NAME&callbackId=ID&data=DATA (URI-encoded);
// the native answer comes back as loadUrl("javascript:WebViewJavascriptBridge._answer(\"ID\",\"ANSWER\");"),
// ID and ANSWER written as JS string literals in which every character outside printable ASCII,
// and " \ ' %, is a 4-hex-digit JS unicode escape (see jsString).
// The page is told the bridge is there by the document event "WebViewJavascriptBridgeReady".
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    static final String PAGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + "if(data===undefined||data===null)data='';else if(typeof data!=='string')data=JSON.stringify(data);"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "call?handler='+encodeURIComponent(name||'')+'&callbackId='+id+'&data='+encodeURIComponent(data);"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "_answer:function(id,data){if(cbs[id])cbs[id](data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Runs the handler a yy://call?handler=..&callbackId=..&data=.. navigation names. */
    void handleCall(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getQueryParameter("handler");
        final String callbackId = uri.getQueryParameter("callbackId");
        String data = uri.getQueryParameter("data");
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data == null ? "" : data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String js = "javascript:WebViewJavascriptBridge._answer(" + jsString(callbackId) + "," + jsString(answer) + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loadUrl(js);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(js);
                        }
                    });
                }
            }
        });
    }

    /** A JS string literal holding only printable ASCII and no '%', so loadUrl cannot alter it. */
    static String jsString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '"' || c == '\\' || c == '%' || c == '\'') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
