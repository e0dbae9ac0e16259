/*
 * Holds three process-wide base URLs and joins relative paths onto them. The bases start empty, so
 * a join made before its setter runs gives a path with no host.
 */
package com.melnevik.huiyunfu.util;

import java.io.File;

public class ServiceUrlManager {

    private static String SERVICE_BASE_URL = "";
    private static String RESOURCE_BASE_URL = "";
    private static String COLLECT_BASE_URL = "";

    public static String getServiceBaseUrl() {
        return SERVICE_BASE_URL;
    }

    public static void setServiceBaseUrl(String serviceBaseUrl) {
        SERVICE_BASE_URL = serviceBaseUrl.endsWith("/") ? serviceBaseUrl.substring(0, serviceBaseUrl.length() - 1) : serviceBaseUrl;
    }

    public static String getResourceBaseUrl() {
        return RESOURCE_BASE_URL;
    }

    public static void setResourceBaseUrl(String resourceBaseUrl) {
        RESOURCE_BASE_URL = resourceBaseUrl.endsWith("/") ? resourceBaseUrl.substring(0, resourceBaseUrl.length() - 1) : resourceBaseUrl;
    }

    public static String getCollectBaseUrl() {
        return COLLECT_BASE_URL;
    }

    public static void setCollectBaseUrl(String collectBaseUrl) {
        COLLECT_BASE_URL = collectBaseUrl.endsWith("/") ? collectBaseUrl.substring(0, collectBaseUrl.length() - 1) : collectBaseUrl;
    }

    public static String getServiceAbsUrl(String path) {
        return path.startsWith("/") ? SERVICE_BASE_URL + path : SERVICE_BASE_URL + File.separator + path;
    }

    public static String getResourceAbsUrl(String path) {

        // Unlike the other two joins, a null path returns "" instead of throwing.
        if (path != null) {
            return path.startsWith("/") ? RESOURCE_BASE_URL + path : RESOURCE_BASE_URL + File.separator + path;
        }

        return "";
    }

    public static String getCollectAbsUrl(String path) {
        return path.startsWith("/") ? COLLECT_BASE_URL + path : COLLECT_BASE_URL + File.separator + path;
    }
}
