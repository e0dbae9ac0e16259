/*
 * Launches the camera or the gallery for a result. The camera path writes to a new timestamped jpg
 * in the app's external pictures directory and keeps its Uri in the static mCameraUri. The result
 * handler reads the photo from there, and the next takePhoto call overwrites it.
 */
package com.melnevik.huiyunfu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 小图(Base64 回传页面)的拍照与相册，同 CameraImageLargeUtil，请求码 17、18。
 * 压缩与 Base64 用 CameraImageLargeUtil.compressImage / bitmapToBase64。
 */
public class CameraImageUtil {
    public static final int REQUEST_CODE_TAKE_PICTRUE = 17;
    public static final int REQUEST_CODE_TAKE_PHOTO = 18;

    public static Uri mCameraUri;
    public static File currentImageFile, file2;

    /**
     * 拍照，结果以 REQUEST_CODE_TAKE_PHOTO 返回，图片在 mCameraUri
     */
    public static void takePhoto(Activity activity) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, no new file is made and currentImageFile keeps
            // its previous value, which is null on the first call.
            currentImageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file Uri handed to another app is rejected, so the file goes
            // through the FileProvider whose authority this string must match. The flags let the
            // camera app write to it.
            mCameraUri = FileProvider.getUriForFile(activity, "com.melnevik.huiyunfu.fileprovider", currentImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mCameraUri = Uri.fromFile(currentImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 相册选图，Uri 在结果 Intent 中，以 REQUEST_CODE_TAKE_PICTRUE 返回
     */
    public static void takePicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTRUE);
    }
}
