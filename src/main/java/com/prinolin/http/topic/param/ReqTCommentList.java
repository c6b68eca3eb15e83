/*
 * Request for one page of comments, keyed by mid and bid as ints rather than the string ids used
 * in the comment reply. page starts at 0, which is also its value if never set.
 */
package com.prinolin.http.topic.param;

import com.prinolin.http.SuperReq;

/**
 * 评论列表请求参数
 */
public class ReqTCommentList extends SuperReq {
    private int mid;
    private int bid;
    private int page;//页码，从0开始

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
