/*
 * Reply with the user's videos as VideoInfo rows. VideoInfo is also the base class of
 * RecvGetVideoByPMCode.VideoInfo, so fields added or removed here change that reply as well.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

import java.io.Serializable;
import java.util.List;

/**
 * 我的视频列表回调参数（从新到旧）
 */
public class RecvGetVideo extends SuperRecv {
    private List<VideoInfo> videoInfo;

    public List<VideoInfo> getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(List<VideoInfo> videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Serializable, and so is its subclass in RecvGetVideoByPMCode; with no declared
     * serialVersionUID, changing fields here breaks reading copies serialized before the change.
     */
    public static class VideoInfo implements Serializable {
        /**
         * This id is the kind of vid that ReqGetInfoByVid sends.
         */
        private String id;//vid
        private String uid;//上传者
        /**
         * Unlike the long createtime of comments, ctime is a string, so "1500" must go through
         * Long.parseLong to give 1500 milliseconds before date use.
         */
        private String ctime;//毫秒
        private String title;
        private String v_banner;//封面地址
        private String v_name;//视频地址
        /**
         * Split on the comma to get each code: "a,b" gives "a" and "b", while a single code has no
         * comma and stays whole.
         */
        private String pmcode;//声波码，可能以 , 分隔多个
        private String pmrscode;
        private String photo;//上传者头像
        private String nickname;
        private String status;//ENUM_VIDEO_STATUS

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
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

        public String getPmcode() {
            return pmcode;
        }

        public void setPmcode(String pmcode) {
            this.pmcode = pmcode;
        }

        public String getPmrscode() {
            return pmrscode;
        }

        public void setPmrscode(String pmrscode) {
            this.pmrscode = pmrscode;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
