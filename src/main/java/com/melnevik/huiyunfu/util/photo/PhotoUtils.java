/*
 * Both public entry points open the same two-item chooser and differ only in the large flag, which
 * picks CameraImageLargeUtil or CameraImageUtil. The chosen helper starts an activity for a
 * result, so the activity passed in must handle the matching request codes in onActivityResult.
 */
package com.melnevik.huiyunfu.util.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melnevik.huiyunfu.util.CameraImageLargeUtil;
import com.melnevik.huiyunfu.util.CameraImageUtil;

/**
 * 拍照 / 相册 / 取消 选择框
 */
public class PhotoUtils {

    /**
     * 小图：经 CameraImageUtil(17 相册, 18 拍照)
     */
    public static void showCarmaDialog(Activity activity) {
        showDialog(activity, false);
    }

    /**
     * 大图上传OSS：经 CameraImageLargeUtil(20 相册, 21 拍照)
     */
    public static void showCarmaDialogWeb(Activity activity) {
        showDialog(activity, true);
    }

    private static void showDialog(final Activity activity, final boolean large) {
        // The cancel button has no listener; an AlertDialog button press dismisses the dialog, so
        // cancel just closes the chooser.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 takes a photo, and any other index opens the
                        // gallery.
                        if (which == 0) {
                            if (large) {
                                CameraImageLargeUtil.takePhoto(activity, "");
                            } else {
                                CameraImageUtil.takePhoto(activity);
                            }
                        } else if (large) {
                            CameraImageLargeUtil.takePicture(activity);
                        } else {
                            CameraImageUtil.takePicture(activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
