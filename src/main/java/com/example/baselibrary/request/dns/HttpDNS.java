/*
 * Keeps the environment model and host settings in static fields shared across the process, and
 * rewrites request URLs to match that model. setTypeModel stores the model and switches logOn, and
 * getTargetUrl and getBaseApiUrl branch on it. In the online model each release host goes through
 * getDnsIP. getDnsIP caches one resolved value per host in the release* fields and empties that
 * cache whenever isResquestTimeOut finds that the ten-minute window has lapsed.
 */
package com.example.baselibrary.request.dns;

import android.text.TextUtils;

public class HttpDNS {

    /**
     * Starts as true before any model is set; setTypeModel turns it off only for KEY_TYPE_ONLINE
     * and leaves it as it is for KEY_TYPE_CUSTOM.
     */
    public static boolean logOn = true;//log

    /**
     * api
     */
    public static String releaseApi = "";
    /**
     * h5
     */
    public static String releaseH5 = "";
    /**
     * img
     */
    public static String releaseImg = "";
    /**
     * skin
     */
    public static String releaseSkin = "";

    /**
     *  Test dns
     */
    private static final String IP_TEST_COM = "";
    private static final String IP_TEST_NET = "";
    private static final String HOST_TEST_API = "";
    private static final String HOST_TEST_H5 = "";
    private static final String HOST_TEST_SKIN = "";
    private static final String HOST_TEST_IMG = "";

    /**
     *  Development dns
     */
    private static final String IP_DEVELOP_COM = "";
    private static final String IP_DEVELOP_NET = "";
    private static final String HOST_DEVELOP_API = "";
    private static final String HOST_DEVELOP_H5 = "";
    private static final String HOST_DEVELOP_SKIN = "";
    private static final String HOST_DEVELOP_IMG = "";

    /**
     * release dns
     */
    private static final String HOST_RELEASE_API = "";
    private static final String HOST_RELEASE_H5 = "";
    private static final String HOST_RELEASE_SKIN = "";
    private static final String HOST_RELEASE_IMG = "";

    private static int timeSpan = 0;
    private static boolean isCheckingTime = true;

    public static int getTimeSpan() {
        return timeSpan;
    }

    public static void setTimeSpan(int timeSpan) {
        HttpDNS.timeSpan = timeSpan;
    }

    public static boolean isCheckingTime() {
        return isCheckingTime;
    }

    public static void setIsCheckingTime(boolean isCheckingTime) {
        HttpDNS.isCheckingTime = isCheckingTime;
    }

    /**
     * Model codes taken by setTypeModel and compared against TYPE_MODEL in getTargetUrl and
     * getBaseApiUrl.
     */
    public static final int KEY_TYPE_DEVELOP = 1;
    public static final int KEY_TYPE_TEST_LOCAL = 2;
    public static final int KEY_TYPE_ONLINE = 3;
    public static final int KEY_TYPE_CUSTOM = 4;

    /**
     * Starts at 0, which matches none of the KEY_TYPE codes. Until setTypeModel runs, getTargetUrl
     * returns URLs untouched and getBaseApiUrl takes its non-test branch.
     */
    private static int TYPE_MODEL;

    public static int getTypeModel() {
        return TYPE_MODEL;
    }

    public static void setTypeModel(int typeModel) {
        TYPE_MODEL = typeModel;
        // Any value outside the four codes is still stored above but leaves logOn unchanged, just
        // like KEY_TYPE_CUSTOM.
        switch (typeModel) {
            case KEY_TYPE_TEST_LOCAL:
                logOn = true;
                break;
            case KEY_TYPE_DEVELOP:
                logOn = true;
                break;
            case KEY_TYPE_ONLINE:
                logOn = false;
                break;
            case KEY_TYPE_CUSTOM:
                break;
        }

    }

    /**
     * Resolves a release host, clearing the cached results once the cache period has passed.
     */
    public static String getDnsIP(String url) {
        // isResquestTimeOut returns false on the first call and whenever the ten-minute window has
        // lapsed, and it restarts the window when it does. The negation therefore clears all four
        // cached hosts once per window, before any of them is looked up.
        if (!isResquestTimeOut()) {
            releaseApi = "";
            releaseH5 = "";
            releaseSkin = "";
            releaseImg = "";
        }
        // url must not be null here; a value that matches none of the release hosts falls through
        // and is returned as given.
        if (url.equals(HOST_RELEASE_API)) {
            if (TextUtils.isEmpty(releaseApi) | "0".equals(releaseSkin)) {
                releaseApi = getDnsTen(HOST_RELEASE_API);
            }
            return releaseApi;
        }
        if (url.equals(HOST_RELEASE_H5)) {
            // An empty value and "0" both count as unresolved and trigger a fresh lookup that
            // overwrites the cache.
            if (TextUtils.isEmpty(releaseH5) | "0".equals(releaseH5)) {
                releaseH5 = getDnsTen(HOST_RELEASE_H5);
            }
            return releaseH5;
        }
        if (url.equals(HOST_RELEASE_SKIN)) {
            if (TextUtils.isEmpty(releaseSkin) | "0".equals(releaseSkin)) {
                releaseSkin = getDnsTen(HOST_RELEASE_SKIN);
            }
            return releaseSkin;
        }
        if (url.equals(HOST_RELEASE_IMG)) {
            if (TextUtils.isEmpty(releaseImg) | "0".equals(releaseImg)) {
                releaseImg = getDnsTen(HOST_RELEASE_IMG);
            }
            return releaseImg;
        }
        return url;

    }

    public static String getDnsTen(String host) {
        if (!TextUtils.isEmpty("")) {
            return "";
        }
        return host;
    }

    /**
     * Replaces the hosts in the url according to the current model.
     */
    public static String getTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // KEY_TYPE_CUSTOM and the unset model 0 match no case, so the URL comes back unchanged for
        // them.
        switch (TYPE_MODEL) {
            case KEY_TYPE_TEST_LOCAL:
                url = url.replaceAll("", HOST_TEST_API);
                url = url.replaceAll("", HOST_TEST_H5);
                url = url.replaceAll("", HOST_TEST_SKIN);
                url = url.replaceAll("", HOST_TEST_IMG);
                break;
            case KEY_TYPE_DEVELOP:
                url = url.replaceAll("", HOST_RELEASE_API);
                url = url.replaceAll("", HOST_RELEASE_H5);
                url = url.replaceAll("", HOST_RELEASE_SKIN);
                url = url.replaceAll("", HOST_RELEASE_IMG);
                break;
            case KEY_TYPE_ONLINE:
                // Only this branch goes through the cache, and each getDnsIP call may also clear
                // it when the window has lapsed.
                url = url.replaceAll("", getDnsIP(HOST_RELEASE_API));
                url = url.replaceAll("", getDnsIP(HOST_RELEASE_H5));
                url = url.replaceAll("", getDnsIP(HOST_RELEASE_SKIN));
                url = url.replaceAll("", getDnsIP(HOST_RELEASE_IMG));
                break;
        }
        return url;
    }

    /**
     * API
     */
    public static String getBaseApiUrl() {
        String endpoint = "";
        // Every model except KEY_TYPE_TEST_LOCAL, including 0 and KEY_TYPE_CUSTOM, gets the HTTPS
        // endpoint; test-local gets the plain-HTTP local-network one.
        if (TYPE_MODEL != KEY_TYPE_TEST_LOCAL) {
            endpoint = "https://www.service.example/project/";
        } else {
            endpoint = ("http://192.168.0.233:8000/");
        }
        return endpoint;
    }

   // IM
    public static String getIMbaseUrl() {
        return "http://192.168.4.24/Messages/";
    }

    /**
     * H5
     */
    public static String getH5Host() {
        getTypeModel();

        return  "";
    }

    /**
     * SKin
     */
    public static String geSkinHost() {

        getTypeModel();

        return "";
    }

    /**
     * Start of the current cache window in milliseconds; the value 0 makes the first check report
     * the window as lapsed.
     */
    private static long lastRequestTime = 0;

    /**
     * @return true if the last request was less than 10 minutes ago
     */
    public static boolean isResquestTimeOut() {

        long current = System.currentTimeMillis();
        // Math.abs also counts a clock moved back by less than ten minutes as inside the window.
        // Example: with a window started at t, a call at t+5min returns true, and a call at
        // t+11min returns false and moves the start to t+11min.
        if (Math.abs(current - lastRequestTime) < 600000) { // 10 minutes
            return true;
        } else {
            lastRequestTime = current;
        }
        return false;
    }


    public static String getApiHost() {
        return "";
    }

    public static String getImgHost() {
        return "";
    }
}
