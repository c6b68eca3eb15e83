/*
 * Request for one page of a user's videos; page is zero-based, so the third page is page 2, and if
 * page is never set it asks for page 0.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * 我的视频列表请求参数
 */
public class ReqGetVideo extends SuperReq {
    private String uid;
    private int page;//页码，从0开始

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
