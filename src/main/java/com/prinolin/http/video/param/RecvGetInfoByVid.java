/*
 * Reply with the extra info attached to a video: a list of groups, each holding text-or-link
 * entries and image entries. It has the same shape as VideoInternalInfo in RecvGetVideoByPMCode,
 * but here content_type is a string (the enum's toString()) where that one holds an int value(),
 * so one reading routine cannot serve both without converting.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频附带信息回调参数
 */
public class RecvGetInfoByVid extends SuperRecv {
    /**
     * Declared as ArrayList, not List, so a caller of the setter must pass an ArrayList.
     */
    private ArrayList<ProInfo> proInfo;

    public ArrayList<ProInfo> getProInfo() {
        return proInfo;
    }

    public void setProInfo(ArrayList<ProInfo> proInfo) {
        this.proInfo = proInfo;
    }

    public static class ProInfo {
        private ArrayList<InfoContent> contents;
        private ArrayList<InfoImg> imgs;

        public ArrayList<InfoContent> getContents() {
            return contents;
        }

        public void setContents(ArrayList<InfoContent> contents) {
            this.contents = contents;
        }

        public ArrayList<InfoImg> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<InfoImg> imgs) {
            this.imgs = imgs;
        }
    }

    /**
     * 一条文字或链接
     */
    public static class InfoContent {
        /**
         * An int code whose meaning is set by ENUM_INTERNAL_KIND, not by this class; compare it as
         * an int.
         */
        private int note;//ENUM_INTERNAL_KIND
        private String content_type;//ENUM_VIDEOCONTENT_TYPE 的 toString()
        private String content;//文字或链接地址
        private String title;
        private String img;

        public int getNote() {
            return note;
        }

        public void setNote(int note) {
            this.note = note;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Only InfoImg implements Serializable here; ProInfo and InfoContent do not, so only an image
     * entry can go through Java serialization by itself.
     */
    public static class InfoImg implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
