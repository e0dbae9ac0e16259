/*
 * Three-level region tree. The outer object holds a list of provinces, and each ProviceVoList
 * holds its code, its name and a list of CityVoList. Each city in turn holds its code, its name
 * and a list of AreaVo counties. Every level extends BaseModel, so each node also carries STATUS
 * and MSG.
 */
package com.melnevik.huiyunfu.model;

import java.util.List;

public class QryReginTypeVoList extends BaseModel{
    List<ProviceVoList> PROV_LIST;

    public List<ProviceVoList> getPROV_LIST() {
        return PROV_LIST;
    }

    public void setPROV_LIST(List<ProviceVoList> PROV_LIST) {
        this.PROV_LIST = PROV_LIST;
    }

    /**
     * ProviceVoList and CityVoList are non-static inner classes, so constructing one directly in
     * Java needs an enclosing QryReginTypeVoList instance.
     */
    public class ProviceVoList extends BaseModel {
        String PROV_CODE;
        String PROV_NAME;
        List<CityVoList> CITY_LIST;

        public String getPROV_CODE() {
            return PROV_CODE;
        }

        public void setPROV_CODE(String PROV_CODE) {
            this.PROV_CODE = PROV_CODE;
        }

        public String getPROV_NAME() {
            return PROV_NAME;
        }

        public void setPROV_NAME(String PROV_NAME) {
            this.PROV_NAME = PROV_NAME;
        }

        public List<CityVoList> getCITY_LIST() {
            return CITY_LIST;
        }

        public void setCITY_LIST(List<CityVoList> CITY_LIST) {
            this.CITY_LIST = CITY_LIST;
        }
    }
    //市辖区信息
    public class CityVoList extends BaseModel {
        String CITY_CODE;
        String CITY_NAME;
        /**
         * Counties of this city use the top-level AreaVo rather than an inner class, so they need
         * no enclosing instance.
         */
        List<AreaVo> COUNTY_LIST;

        public String getCITY_CODE() {
            return CITY_CODE;
        }

        public void setCITY_CODE(String CITY_CODE) {
            this.CITY_CODE = CITY_CODE;
        }

        public String getCITY_NAME() {
            return CITY_NAME;
        }

        public void setCITY_NAME(String CITY_NAME) {
            this.CITY_NAME = CITY_NAME;
        }

        public List<AreaVo> getCOUNTY_LIST() {
            return COUNTY_LIST;
        }

        public void setCOUNTY_LIST(List<AreaVo> COUNTY_LIST) {
            this.COUNTY_LIST = COUNTY_LIST;
        }
    }

}
