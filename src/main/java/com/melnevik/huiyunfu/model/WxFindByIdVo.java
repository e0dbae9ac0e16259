/*
 * Response bean whose payload is a single WxContent. WxContent holds two lists typed only as
 * BaseModel and five identifier strings.
 */
package com.melnevik.huiyunfu.model;

import java.util.List;

public class WxFindByIdVo extends BaseModel {
    WxContent content;

    public WxContent getContent() {
        return content;
    }

    public void setContent(WxContent content) {
        this.content = content;
    }

    public  class WxContent extends BaseModel{
        List<BaseModel> projectParts;
        List<BaseModel> projectNotice;
        /**
         * issueNo, name, projectType, id and tenderNo have no accessors, so only code in this
         * package or reflection can read or set them.
         */
        String issueNo;
        String name;
        String projectType;
        String id;
        String tenderNo;

        public List<BaseModel> getProjectParts() {
            return projectParts;
        }

        public void setProjectParts(List<BaseModel> projectParts) {
            this.projectParts = projectParts;
        }

        public List<BaseModel> getProjectNotice() {
            return projectNotice;
        }

        public void setProjectNotice(List<BaseModel> projectNotice) {
            this.projectNotice = projectNotice;
        }
    }
}
