/*
 * Typed read and write helpers over the app's shared preferences, each tied to a key and to the
 * context from HuiyunApplication.getInstance(). Reads fall back to defaults: empty strings for
 * login data and flags, fixed addresses for the service and H5 pages, and zero for screen size.
 * Flags are recorded by storing a fixed non-empty marker, so a saved flag can be told apart from
 * the empty default.
 */
package com.melnevik.huiyunfu.util;

import com.example.baselibrary.baseTools.BaseSharePreference;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.melnevik.huiyunfu.model.AdPageModel;

public class SpUtils extends BaseSharePreference {

    public static String LOGIN_USER = "LOGIN_USER";
    public static String IMAGE_AD = "IMAGE_AD";
    public static String LOGIN_PHONE = "LOGIN_PHONE";
    public static String LOGIN_TOKEN = "LOGIN_TOKEN";
    public static String SERVICE_URL = "SERVICE_URL";
    public static String H5_URL = "H5_URL";


    public final static String PRIVACY_RIGHT = "privacy_right"; //隐私权返回
    public final static String PERMISSION_FLAG = "permission_flag";  //权限返回


    public static void saveUserInfo(String model) {
        putString(LOGIN_USER, model, HuiyunApplication.getInstance());
    }

    public static String getUserInfo() {
        // Returns the user record exactly as it was saved, or "" if none has been saved.
        return getString(LOGIN_USER, "", HuiyunApplication.getInstance());
    }

    public static void saveAdPage(AdPageModel model) {
        putModel(IMAGE_AD, model, HuiyunApplication.getInstance());
    }

    public static AdPageModel getAdPage() {
        return getModel(IMAGE_AD, AdPageModel.class, HuiyunApplication.getInstance());
    }

    public static void saveLoginName(String name) {
        putString(LOGIN_PHONE, name, HuiyunApplication.getInstance());
    }

    public static String getLoginName() {
        return getString(LOGIN_PHONE, "", HuiyunApplication.getInstance());
    }

    public static void saveLoginToken(String token) {
        putString(LOGIN_TOKEN, token, HuiyunApplication.getInstance());
    }

    public static String getLoginToken() {
        return getString(LOGIN_TOKEN, "", HuiyunApplication.getInstance());
    }


    public static void saveServiceIp(String url) {
        putString(SERVICE_URL, url, HuiyunApplication.getInstance());
    }

    public static String getServiceIp() {
        // With nothing saved, the built-in service address is returned, so saveServiceIp only
        // overrides it.
        return getString(SERVICE_URL, "https://service.example/dzbh/", HuiyunApplication.getInstance());
    }


    public static void saveH5ip(String url) {
        putString(H5_URL, url, HuiyunApplication.getInstance());
    }

    public static String getH5Ip() {
        return getString(H5_URL, "https://www.company.example/mobile/index.html", HuiyunApplication.getInstance());
    }




    public static void savePermissionFlag(){
        // The stored text is only a marker. getPermissionFlag returns "" until this has run once,
        // and this value after that.
        putString(PERMISSION_FLAG, "234", HuiyunApplication.getInstance());
    }

    public static String getPermissionFlag(){
        return getString(PERMISSION_FLAG, "", HuiyunApplication.getInstance());
    }

    public static void savePrivacyRights(){
        putString(PRIVACY_RIGHT, "123", HuiyunApplication.getInstance());
    }

    public static String getPrivacyRights(){
        return getString(PRIVACY_RIGHT, "", HuiyunApplication.getInstance());
    }

    public static void saveWidth(int width) {
        // The "width" and "height" keys are written inline rather than as constants. Their getters
        // return 0 until a size is saved, so zero means unset.
        putInt("width", width, HuiyunApplication.getInstance());
    }

    public static int getWidth() {
        return getInt("width", 0, HuiyunApplication.getInstance());
    }

    public static void saveHeight(int height) {
        putInt("height", height, HuiyunApplication.getInstance());
    }

    public static int getHeight() {
        return getInt("height", 0, HuiyunApplication.getInstance());
    }
}
