/*
 * Both values are fixed in the constructor and only read afterwards, so one event describes
 * exactly one finished download.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 下载结果：url 为保存的文件路径，type "0" 成功，其它失败
 */
public class DownLoadEvent extends BaseModel {
    String url;
    String type;

    public DownLoadEvent(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
