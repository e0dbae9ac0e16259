/*
 * Title and content have setters, but type has only a getter. Objects built in code therefore keep
 * the int default 0 unless something in this package sets the field.
 */
package com.melnevik.huiyunfu.model;

/**
 * 首页常见问题；type 为 1 或其它（见 HomeAdapter）
 */
public class HomeProblemModel extends BaseModel {
    String title;
    String content;
    int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }
}
