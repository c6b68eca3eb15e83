/*
 * Reply to a video upload, carrying the id the server assigned inside addVInfo; this is the same
 * kind of vid that ReqGetInfoByVid and Toinfo carry.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

/**
 * 上传视频回调参数
 */
public class RecvUploadVideo extends SuperRecv {
    private AddVInfo addVInfo;

    public AddVInfo getAddVInfo() {
        return addVInfo;
    }

    public void setAddVInfo(AddVInfo addVInfo) {
        this.addVInfo = addVInfo;
    }

    public static class AddVInfo {
        private String vid;//服务器分配的视频id

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
