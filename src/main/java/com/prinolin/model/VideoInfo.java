/*
 * Carries the extra content attached to an uploaded video, ready to be serialised so that each
 * field name becomes a JSON key. Infos groups one video id with its image entries and text
 * entries. Each Imgs or Contents entry pairs one value with a tids string built by parseTid, so
 * every single entry names its own recipients.
 */
package com.prinolin.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 视频附带信息（上传用）。Gson 转成 JSON 后作为 ReqUploadVideoInfo 发给服务器，
 * 字段名就是服务器读的键名。
 */
public class VideoInfo {

    /**
     * 好友uid列表转成以 , 分隔的 tids；null 或空列表为 ""（发给所有人）
     */
    public static String parseTid(List<String> fids) {
        // Example: ["12","34"] becomes "12,34", and a one-item list gives just that uid with no
        // comma.
        return fids == null ? "" : TextUtils.join(",", fids);
    }

    /**
     * 一个视频的附带信息
     */
    public static class Infos {
        /**
         * The id of the video this entry belongs to. imgs and contents stay null until a setter
         * fills them, since nothing gives them a default.
         */
        private String vid;
        private List<Imgs> imgs;
        private List<Contents> contents;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public List<Imgs> getImgs() {
            return imgs;
        }

        public void setImgs(List<Imgs> imgs) {
            this.imgs = imgs;
        }

        public List<Contents> getContents() {
            return contents;
        }

        public void setContents(List<Contents> contents) {
            this.contents = contents;
        }

        /**
         * 一张图片和它发给的好友
         */
        public static class Imgs {
            private String img;//图片地址
            private String tids;

            public Imgs(String img, String tids) {
                this.img = img;
                this.tids = tids;
            }

            public String getImg() {
                return img;
            }

            public String getTids() {
                return tids;
            }
        }

        /**
         * 一条文字（或链接）和它发给的好友
         */
        public static class Contents {
            private String content;
            private String tids;

            public Contents(String content, String tids) {
                this.content = content;
                this.tids = tids;
            }

            public String getContent() {
                return content;
            }

            public String getTids() {
                return tids;
            }
        }
    }
}
