/*
 * All five fields are exposed through getters only. Nothing in the class writes them, so they hold
 * whatever the object was filled with.
 */
package com.melnevik.huiyunfu.model;

/**
 * 登录返回的用户信息；微信未绑定时 id 为空，带 openid 与 unionid
 */
public class UserInfoModel extends BaseModel {
    String id;
    String phone;
    String token;
    String openid;
    String unionid;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
