/*
 * Built with a local path and a type string, but only the path has a getter.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 要上传的大图的本地路径
 */
public class UploadLargeImageEvent extends BaseModel {
    String url;
    String type;

    public UploadLargeImageEvent(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
