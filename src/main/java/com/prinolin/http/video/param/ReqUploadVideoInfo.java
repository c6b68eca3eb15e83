/*
 * Request that carries the video's extra info as ready-made JSON text, passed to its only
 * constructor; no object form is kept.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * 上传视频附带信息请求参数：infos 为 List&lt;VideoInfo.Infos&gt; 的 JSON
 */
public class ReqUploadVideoInfo extends SuperReq {
    private String infos;

    public ReqUploadVideoInfo(String infos) {
        this.infos = infos;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }
}
