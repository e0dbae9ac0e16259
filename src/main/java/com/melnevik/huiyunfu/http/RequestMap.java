/*
 * Static builders for the parameter maps that RequestManager sends. Every map carries webTag and
 * action, and some also carry action1. Most have a body entry holding a JSON string that Gson
 * makes from a small parameter map. RequestManager strips the routing entries and sends body as
 * the request body. Builders that send clientOs set it to A.
 */
package com.melnevik.huiyunfu.http;

import android.text.TextUtils;

import com.example.baselibrary.baseTools.AndroidUtil;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestMap {

    /**
     * Example: phone 123 gives body {"phoneNo":"123"}. The map has no action1, which matches the
     * keys doNormalRequest reads.
     */
    public static Map<String, String> sendEms(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "api");
        map.put("action", "smsSend");
        Map parmMap = new HashMap<>();
        parmMap.put("phoneNo", phone);
        StringBuffer mStringBuffer = new StringBuffer();
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }

    public static Map<String, String> requestH5Parm2(String webTag, String action, String body) {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", webTag);
        map.put("action", action);
        // body is used verbatim and is sent as JSON.
        map.put("body", body);
        return map;
    }
    /**
     * The code is passed through unchanged next to clientOs A, for example body
     * {"code":"abc","clientOs":"A"}. A HashMap gives no fixed key order in the JSON.
     */
    public static Map<String, String> wxLogin(String webTag, String action, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", webTag);
        map.put("action", action);
        Map parmMap = new HashMap();
        parmMap.put("code", code);
        parmMap.put("clientOs", "A");
        StringBuffer mStringBuffer = new StringBuffer();
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }

    /**
     * There is no body entry; after doPostRequest removes webTag and action, the map is empty.
     */
    public static Map<String, String> requestH5ParmGet(String webTag, String action) {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", webTag);
        map.put("action", action);
        return map;
    }


    /**
     * doNormalRequest1 reads action1 qryNoticeList; the body is {"chnlType":"APP"}.
     */
    public static Map<String, String> requestNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "api");
        map.put("action", "appNotice");
        map.put("action1", "qryNoticeList");
        Map parmMap = new HashMap();
        parmMap.put("chnlType", "APP");
        StringBuffer mStringBuffer = new StringBuffer();
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }

    public static Map<String, String> requestBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "api");
        map.put("action", "appBanner");
        map.put("action1", "qryBannerList");
        Map parmMap = new HashMap();
        parmMap.put("chnlType", "APP");
        StringBuffer mStringBuffer = new StringBuffer();
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }

    public static Map<String, String> requestLogin(String phone, String code, String appOpenId, String unionId) {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "loginApi");
        map.put("action", "smsLogin");
        Map parmMap = new HashMap();
        // The two ids are added only when both are non-empty. With appOpenId x and an empty
        // unionId, the body holds just phone and smsCode.
        if (!TextUtils.isEmpty(appOpenId) && !TextUtils.isEmpty(unionId)) {
            parmMap.put("appOpenId", appOpenId);
            parmMap.put("unionId", unionId);
        }
        parmMap.put("phone", phone);
        parmMap.put("smsCode", code);
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }

    public static Map<String, String> requestUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "loginApi");
        map.put("action", "getUserInfo");
        // The body is a literal empty JSON object rather than a Gson result.
        map.put("body", "{}");
        return map;
    }

    public static Map<String, String> requestAppVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("webTag", "api");
        map.put("action", "appVersion");
        map.put("action1", "checkAppVersion");
        Map parmMap = new HashMap();
        parmMap.put("clientOs", "A");
        // VSN is the installed app version as AndroidUtil reports it, sent with clientOs A for the
        // version check.
        parmMap.put("VSN", AndroidUtil.getAppVersion(HuiyunApplication.getInstance()));
        map.put("body", new Gson().toJson(parmMap).toString());
        return map;
    }
    public static Map<String, String> requestAd() {
            Map<String, String> map = new HashMap<>();
            map.put("webTag", "api");
            map.put("action", "appStartPage");
            // Routed like the banner and notice maps, with clientOs A as the only body field.
            map.put("action1", "qryStartPage");
            Map parmMap = new HashMap();
            parmMap.put("clientOs", "A");
            map.put("body", new Gson().toJson(parmMap).toString());
            return map;
    }
}
