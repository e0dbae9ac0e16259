/*
 * Response bean carrying a list of NoticeModel entries under LIST, plus the inherited STATUS and
 * MSG.
 */
package com.melnevik.huiyunfu.model;

import java.util.List;

public class NoticeList extends BaseModel {
    private List<NoticeModel> LIST;

    public List<NoticeModel> getLIST() {
        return LIST;
    }
    public void setLIST(List<NoticeModel> LIST) {
        this.LIST = LIST;
    }
}
