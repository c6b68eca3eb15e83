/*
 * Request that posts a comment: mid and bid are the same int keys as in ReqTCommentList, id names
 * the posting user and msg is the text. Nothing in this class checks msg for length or emptiness.
 */
package com.prinolin.http.topic.param;

import com.prinolin.http.SuperReq;

/**
 * 发表评论请求参数
 */
public class ReqTopicComment extends SuperReq {
    private int mid;
    private int bid;
    private String id;//用户id
    private String msg;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
