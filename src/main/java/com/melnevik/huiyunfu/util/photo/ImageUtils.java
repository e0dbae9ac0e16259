/*
 * Thin wrappers: the path lookup delegates to UriToPathUtils, and getImgStr loads the whole file
 * into memory and Base64 encodes it.
 */
package com.melnevik.huiyunfu.util.photo;

import android.content.Context;
import android.net.Uri;

import com.example.baselibrary.baseTools.Base64Util;
import com.melnevik.huiyunfu.util.FileUtil;
import com.melnevik.huiyunfu.util.UriToPathUtils;

import java.io.File;

public class ImageUtils {

    /**
     * Uri 对应的文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return UriToPathUtils.getAbsolutePath(context, uri);
    }

    /**
     * 文件内容的 Base64
     */
    public static String getImgStr(String filePath) {
        // When the read fails, getFileByte returns null, and that null is passed straight to the
        // encoder.
        return Base64Util.encode(FileUtil.getFileByte(new File(filePath)));
    }
}
