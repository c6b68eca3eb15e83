/*
 * Request for a profile; its only field is the id of the user whose data the reply returns.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 查看个人信息请求参数
 */
public class ReqGetPersonalInfo extends SuperReq {
    private String uid;//要查看的用户

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
