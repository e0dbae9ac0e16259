/*
 * Mutable holder for a picked region at three levels, each a name and code pair, with a getter and
 * a setter per field. Nothing ties a name to its code, so callers should set both halves of a pair
 * together.
 */
package com.melnevik.huiyunfu.util.wheel;

import com.melnevik.huiyunfu.model.BaseModel;

/**
 * 选中的省、市、区县的名称与code
 */
public class AddressAreaVo extends BaseModel {
    /**
     * Fields are package-private, so classes in this package can also read and write them without
     * the accessors.
     */
    String prvoiceName;
    String proviceCode;
    String cityName;
    String cityCode;
    String countryName;
    String countryCode;

    public String getPrvoiceName() {
        return prvoiceName;
    }

    public void setPrvoiceName(String prvoiceName) {
        this.prvoiceName = prvoiceName;
    }

    public String getProviceCode() {
        return proviceCode;
    }

    public void setProviceCode(String proviceCode) {
        this.proviceCode = proviceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
