/*
 * Closes a stream or other Closeable, skipping null and printing an IOException instead of
 * rethrowing it, so it can be called from finally blocks.
 */
package com.example.baselibrary.baseTools;

import java.io.Closeable;
import java.io.IOException;

/**
 * 安全关闭流：null 跳过，关闭异常只打印
 */
public class SafeCloseUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
