/*
 * Event object carrying a login type string. The no-argument constructor leaves type null until
 * setType is called.
 */
package com.melnevik.huiyunfu.model.event;

import com.melnevik.huiyunfu.model.BaseModel;

public class LoginEvent extends BaseModel {

    String type;

    public LoginEvent(String type) {
        this.type = type;
    }

    public LoginEvent() {

    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
