/*
 * Every code is held as a string, so it must be compared as text such as "2", not as a number. All
 * four fields have getters only.
 */
package com.melnevik.huiyunfu.model;

/**
 * 版本检查结果：upFlag(0不需要,1可选,2强制)，content 更新说明，downChnl(0本地,1应用商店)，downUrl 下载地址
 */
public class VersionInfo extends BaseModel {
    String upFlag;
    String content;
    String downChnl;
    String downUrl;

    public String getUpFlag() {
        return upFlag;
    }

    public String getContent() {
        return content;
    }

    public String getDownChnl() {
        return downChnl;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
