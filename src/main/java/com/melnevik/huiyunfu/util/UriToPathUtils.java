/*
 * Tries the cheapest answer first and falls through. Non-content schemes return at once, and the
 * media query comes next, with its cursor closed before that block is left. The stream copy runs
 * last, and both streams are closed on every outcome.
 */
package com.melnevik.huiyunfu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.baselibrary.baseTools.SafeCloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件绝对路径：file 地址取其路径；content 地址取媒体库的 DATA 列，
 * 没有该列(如 FileProvider 的拍照地址)时把内容复制到缓存目录，返回副本路径。
 */
public class UriToPathUtils {

    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // This covers file Uris and Uris with no scheme.
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider lacks the column, and moveToFirst is
                // false for an empty result. Both cases fall through to the copy.
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        // The millisecond prefix keeps repeated copies of one Uri apart, for example
        // 123_image.jpg. Copies are not removed here.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            FileUtil.copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or copying returns null.
            return null;
        } finally {
            SafeCloseUtils.close(in);
            SafeCloseUtils.close(out);
        }
    }
}
