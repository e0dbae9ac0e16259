/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本读取
 */
public class TextTools {

    /**
     * 读取随应用发布的文本文件（assets 下的 fileName），读取失败返回空字符串
     */
    public static String readTextFromAssets(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, copying only the len bytes actually read
            // on each pass.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, yields an empty string. The finally block
            // still runs, and is passed null when open itself failed.
            return "";
        } finally {
            SafeCloseUtils.close(is);
        }
    }
}
