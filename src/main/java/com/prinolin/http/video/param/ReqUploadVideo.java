/*
 * Holds the four string fields of a video upload request, all set through the constructor and
 * changeable afterwards through setters; it extends SuperReq and adds no logic.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * <p>Description：上传视频请求参数
 */
public class ReqUploadVideo extends SuperReq {
    /*
        uid 用户id
        v_banner: 视频的截图（完整URL）
        v_name: 视频的地址（完整的URL）
        title: 描述
     */
    private String uid;
    private String title;
    private String v_banner;
    private String v_name;

    /**
     * Parameter order is uid, title, v_banner, v_name, which differs from the order in the field
     * comment; all are Strings, so swapped arguments still compile.
     */
    public ReqUploadVideo(String uid, String title, String v_banner, String v_name) {
        this.uid = uid;
        this.title = title;
        this.v_banner = v_banner;
        this.v_name = v_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getV_banner() {
        return v_banner;
    }

    public void setV_banner(String v_banner) {
        this.v_banner = v_banner;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }
}
