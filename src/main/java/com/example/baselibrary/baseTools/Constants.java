/*
 * Shared compile-time constants: a lifecycle debug-print switch, off, and an image download path,
 * empty by default.
 */
package com.example.baselibrary.baseTools;

public class Constants {

    /** Normal Fields */
    /** 开启关闭接口类调试模式 */
    public static final boolean IS_OUTPRINT_LIFECYCLE = false;

    /** 设置网络图片下载存放地址 */
    public static final String DOWNLOAD_IMAGE_PATH = "";           // 默认值

}
