/*
 * Serializable bean holding a page id and an image URL string, on top of the STATUS and MSG fields
 * inherited from BaseModel.
 */
package com.melnevik.huiyunfu.model;

public class AdPageModel extends BaseModel {

    String pageId;

    String pageImgUrl;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageImgUrl() {
        return pageImgUrl;
    }

    public void setPageImgUrl(String pageImgUrl) {
        this.pageImgUrl = pageImgUrl;
    }
}
