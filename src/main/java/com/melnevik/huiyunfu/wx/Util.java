/*
 * Encodes a Bitmap as PNG bytes. The bitmap is optionally recycled afterwards, and PNG ignores the
 * quality value.
 */
package com.melnevik.huiyunfu.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 图片转为字节数组（微信分享的缩略图）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling runs only after compress has read the pixels, so the caller must not touch bmp
        // again once needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
