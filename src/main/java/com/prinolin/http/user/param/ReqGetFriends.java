/*
 * Friend-list request; its only constructor takes uid, so the class has no no-argument
 * constructor.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 好友列表请求参数
 */
public class ReqGetFriends extends SuperReq {
    private String uid;

    public ReqGetFriends(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
