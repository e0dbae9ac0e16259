/*
 * Lazily created process-wide singleton holding login state and a user-info string. isLogin
 * recomputes the flag from SpUtils on each call, returning true only when both the stored login
 * name and the token are non-empty.
 */
package com.melnevik.huiyunfu.user;

import android.text.TextUtils;

import com.melnevik.huiyunfu.util.SpUtils;

public class UserManager {
    private boolean isLogin = false;
    String userInfo;
    private static UserManager manager;

    /**
     * Synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized UserManager getInstance() {
        if (manager == null) {
            manager = new UserManager();
        }
        return manager;
    }

    public boolean isLogin() {
        if (!TextUtils.isEmpty(SpUtils.getLoginName()) && !TextUtils.isEmpty(SpUtils.getLoginToken())) {

            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * A value set here lasts only until the next isLogin call, which derives the flag again from
     * SpUtils.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

}
