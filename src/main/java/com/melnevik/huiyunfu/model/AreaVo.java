/*
 * Bean for one county entry at the bottom of the QryReginTypeVoList region tree, carrying the
 * county name and code plus the inherited STATUS and MSG.
 */
package com.melnevik.huiyunfu.model;

public class AreaVo extends BaseModel{
    //区县名称
    String COUNTY_NAME;
    //区县code
    String COUNTY_CODE;

    public String getCOUNTY_NAME() {
        return COUNTY_NAME;
    }

    public void setCOUNTY_NAME(String COUNTY_NAME) {
        this.COUNTY_NAME = COUNTY_NAME;
    }

    public String getCOUNTY_CODE() {
        return COUNTY_CODE;
    }

    public void setCOUNTY_CODE(String COUNTY_CODE) {
        this.COUNTY_CODE = COUNTY_CODE;
    }
}
