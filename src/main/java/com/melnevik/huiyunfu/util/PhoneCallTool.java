/*
 * Asks the user to confirm, then places the call directly with ACTION_CALL. On Android 6.0 and
 * later it first checks the CALL_PHONE runtime permission. If the permission is missing, it
 * requests it instead of calling, and a WebViewActivity caller is handed the number to use after
 * the grant.
 */
package com.melnevik.huiyunfu.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.example.baselibrary.baseTools.ValidateTools;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;
import com.melnevik.huiyunfu.view.SelectDialog;

public class PhoneCallTool {

    public static final Dialog showCallDialog(final Activity context, final String phoneNumber) {
        // Hyphens are removed only for this check, so "010-1234" passes while the tel: URI still
        // gets the hyphenated string. Non-numeric input returns null and shows no dialog, so
        // callers must handle null. A null phoneNumber throws at replace.
        if (!ValidateTools.isNumOnly(phoneNumber.replace("-", ""))) {
            return null;
        }

        SelectDialog dialog = new SelectDialog(context,
                "温馨提示",
                "是否拨号？",
                "确定",
                "取消", new SelectDialog.ISelectListener() {
            @Override
            public void onOk() {
                Uri phoneNumUri = Uri.parse("tel:" + phoneNumber);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent phoneCallIntent = new Intent();
                        phoneCallIntent.setAction(Intent.ACTION_CALL);
                        phoneCallIntent.setData(phoneNumUri);
                        context.startActivity(phoneCallIntent);
                    } else {
                        // No call is placed on this tap. The grant result comes back under request
                        // code 1030 to the activity's onRequestPermissionsResult, and only a
                        // WebViewActivity keeps the number.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1030);
                        // Remember the number so the call can be placed once permission is granted
                        if (context instanceof WebViewActivity) {
                            ((WebViewActivity) context).setPhoneNum(phoneNumber);
                        }
                    }
                } else {
                    Intent phoneCallIntent = new Intent();
                    phoneCallIntent.setAction(Intent.ACTION_CALL);
                    phoneCallIntent.setData(phoneNumUri);
                    context.startActivity(phoneCallIntent);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        return dialog;
    }
}
