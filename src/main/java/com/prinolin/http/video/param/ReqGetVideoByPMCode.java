/*
 * Request that resolves a wave code to a video for the listening user. pmcode is passed as given,
 * and no splitting on commas happens here.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * 根据声波码取视频请求参数
 */
public class ReqGetVideoByPMCode extends SuperReq {
    private String uid;//收听的用户
    private String pmcode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPmcode() {
        return pmcode;
    }

    public void setPmcode(String pmcode) {
        this.pmcode = pmcode;
    }
}
