/*
 * Reply to phone-code login; it reuses the third-party login's user type, so both login paths give
 * the same profile fields.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * 手机号登录回调参数
 */
public class RecvAuthoLogin extends SuperRecv {
    private RecvLoginUser.UserInfo userInfo;

    public RecvLoginUser.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RecvLoginUser.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
