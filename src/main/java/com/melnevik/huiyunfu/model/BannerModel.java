/*
 * Both addresses are exposed through getters only; the class never writes them.
 */
package com.melnevik.huiyunfu.model;

/**
 * 首页banner：图片地址与点击打开的页面地址；空对象显示占位图
 */
public class BannerModel extends BaseModel {
    String imgUrl;
    String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
