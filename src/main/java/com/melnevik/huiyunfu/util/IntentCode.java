/*
 * Integer request codes passed with activity and permission requests so their results can be told
 * apart.
 */
package com.melnevik.huiyunfu.util;

public class IntentCode {
    public static final int OPEN_CAREMA = 1002;  //打开相机的请求code
    public static final int OPEN_CROP_ACTIVITY = 1001; //打开裁切图片界面的code
    public static final int MY_PERMISSIONS_REQUEST_CAMEAR = 1000; //请求相机权限
}
