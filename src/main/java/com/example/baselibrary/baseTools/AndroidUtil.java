/*
 * Static helpers reading the app's version name and package name, and the device's ANDROID_ID.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 应用与设备信息
 */
public class AndroidUtil {

    /**
     * 获取版本名称，取不到时返回空字符串
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup yields an empty string rather than null.
            return "";
        }
    }

    /**
     * 获取应用包名
     */
    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取设备ID（ANDROID_ID），可能为空
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
