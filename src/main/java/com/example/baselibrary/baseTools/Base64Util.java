/*
 * Encodes bytes to Base64 on a single line; NO_WRAP leaves out the line breaks the default flag
 * inserts.
 */
package com.example.baselibrary.baseTools;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Util {

    /**
     * 编码为不换行的Base64字符串
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
