/*
 * Serializable base for the models and events that extend it, giving each a STATUS and a MSG
 * string. The fixed serialVersionUID keeps serialized instances readable while the class stays
 * compatible.
 */
package com.melnevik.huiyunfu.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = -2579386368620865598L;
    String STATUS;
    String MSG;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

}
