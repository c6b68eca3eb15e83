/*
 * Request for a video's extra info, naming both the video and the viewing user as string ids.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * 取视频附带信息请求参数
 */
public class ReqGetInfoByVid extends SuperReq {
    private String uid;//查看的用户
    private String vid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
