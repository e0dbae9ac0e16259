/*
 * Wraps android.util.Log so error and info lines are written only while the shared HttpDNS.logOn
 * flag is true.
 */
package com.example.baselibrary.baseTools;

import android.util.Log;

import com.example.baselibrary.request.dns.HttpDNS;

/**
 * 日志输出，HttpDNS.logOn 关闭时（线上模式）不输出
 */
public class Logs {

    public static void e(String tag, String msg) {
        if (HttpDNS.logOn) {
            // String.valueOf turns a null message into the text null.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (HttpDNS.logOn) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
