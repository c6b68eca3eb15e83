/*
 * Request that sends the phone contacts marked on a video. Callers build a Toinfo, turn it into
 * JSON text and pass that text to the constructor; the request holds only that string, so Toinfo
 * and UserInfo never travel as objects.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

import java.util.List;

/**
 * 上传视频标记的手机好友请求参数：toinfo 为 Toinfo 的 JSON
 */
public class ReqUploadPhoFriends extends SuperReq {
    private String toinfo;

    /**
     * The only constructor takes the finished JSON, so the class has no no-argument constructor.
     */
    public ReqUploadPhoFriends(String toinfo) {
        this.toinfo = toinfo;
    }

    public String getToinfo() {
        return toinfo;
    }

    public void setToinfo(String toinfo) {
        this.toinfo = toinfo;
    }

    /**
     * Holds the sender's name, the marked contacts, the video address and the uid and vid pair; it
     * has to be written out as JSON before it reaches toinfo.
     */
    public static class Toinfo {
        private String fromname;//自己的昵称
        private List<UserInfo> userInfo;
        private String url;//视频地址
        private String uid;
        private String vid;

        public String getFromname() {
            return fromname;
        }

        public void setFromname(String fromname) {
            this.fromname = fromname;
        }

        public List<UserInfo> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(List<UserInfo> userInfo) {
            this.userInfo = userInfo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

    /**
     * 一个手机好友
     */
    public static class UserInfo {
        private String nickname;
        private String phone;

        /**
         * Values are set only here; the class has no setters, so a contact cannot be changed after
         * it is created.
         */
        public UserInfo(String nickname, String phone) {
            this.nickname = nickname;
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }
    }
}
