/*
 * Request that adds fid to uid's friends; both ids are plain strings, and nothing here stops uid
 * and fid from being equal.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 添加好友请求参数
 */
public class ReqAddFriend extends SuperReq {
    private String uid;//自己
    private String fid;//要添加的好友

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
