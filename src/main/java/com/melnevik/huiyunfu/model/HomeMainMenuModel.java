/*
 * Holder for one home menu entry, with a getter and a setter for each field: an int picture value,
 * a title and a describe text.
 */
package com.melnevik.huiyunfu.model;

/**
 * 首页功能菜单：图标、标题、描述
 */
public class HomeMainMenuModel extends BaseModel {
    int pic;
    String title;
    String describe;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
