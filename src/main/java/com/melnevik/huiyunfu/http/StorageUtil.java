/*
 * Returns the app-specific external download directory path, creating the directory on first use.
 */
package com.melnevik.huiyunfu.http;

import android.os.Environment;

import com.melnevik.huiyunfu.application.HuiyunApplication;

import java.io.File;

public class StorageUtil {

    /**
     * 应用的下载目录(应用专属外部存储的 Download)，不存在时创建
     */
    public static String getDownloadPath() {
        File dir = HuiyunApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            // Also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
