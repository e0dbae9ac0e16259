/*
 * The two addresses are mutable statics set from SpUtils when the class loads. SAVE_ID is built
 * from H5_IP once at that moment, so later changes made through setDefaultIp do not update it.
 */
package com.melnevik.huiyunfu.util;

/**
 * 服务地址与请求码、结果码。PRODUCT_IP、H5_IP 开始时取保存的地址，SplashActivity / TestIpActivity 再赋值；
 * 生产预设与 SpUtils 的默认地址相同。
 */
public class Constant {
    public static String PRODUCT_IP = SpUtils.getServiceIp();  //服务地址
    /**
     * Must stay above SAVE_ID, because static fields are initialised in text order and SAVE_ID
     * reads this value.
     */
    public static String H5_IP = SpUtils.getH5Ip();            //h5地址

    public static final int JUMP_TO_PHONE_ACTIVITY = 1100;  //跳转手机登录的请求code
    // 不能是 RESULT_OK(-1) 或 RESULT_CANCELED(0)，MainActivity 另有用途
    public static final int LOGIN_SUCCESS = 200;  //登录成功
    public static final int LOGIN_FAIL = 201;     //登录失败

    //我的收藏
    public static String SAVE_ID = H5_IP + "#/collect?os=android";

    /**
     * 0 测试环境，1 生产环境，2 http协议；其它值不改动地址
     */
    public static void setDefaultIp(int type) {
        // For example, setDefaultIp(1) switches both addresses to the https production pair.
        switch (type) {
            case 0:
                PRODUCT_IP = "https://test.service.example/dzbh/";
                H5_IP = "https://test.company.example/mobile/index.html";
                break;
            case 1:
                PRODUCT_IP = "https://service.example/dzbh/";
                H5_IP = "https://www.company.example/mobile/index.html";
                break;
            case 2:
                PRODUCT_IP = "http://service.example/dzbh/";
                H5_IP = "http://www.company.example/mobile/index.html";
                break;
        }
    }
}
