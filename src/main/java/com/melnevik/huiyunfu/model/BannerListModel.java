/*
 * Response bean wrapping a list of BannerModel entries in LIST, alongside the inherited STATUS and
 * MSG.
 */
package com.melnevik.huiyunfu.model;

import java.util.List;

public class BannerListModel extends BaseModel {
    List<BannerModel> LIST;

    public List<BannerModel> getLIST() {
        return LIST;
    }

    public void setLIST(List<BannerModel> LIST) {
        this.LIST = LIST;
    }
}
