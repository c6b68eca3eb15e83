/*
 * Reply to a wave-code lookup: proInfo pairs the matched video with the extra-info groups meant
 * for the asking user. Its VideoInfo adds an unread count to RecvGetVideo.VideoInfo, so the shared
 * video fields read the same in both replies. As the class note says, proInfo is empty when no
 * video matches, so check it before reading video.
 */
package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 根据声波码取视频回调参数；没有对应视频时 proInfo 为空
 */
public class RecvGetVideoByPMCode extends SuperRecv {
    private ProInfo proInfo;

    public ProInfo getProInfo() {
        return proInfo;
    }

    public void setProInfo(ProInfo proInfo) {
        this.proInfo = proInfo;
    }

    public static class ProInfo {
        private VideoInfo video;
        /**
         * Same shape as RecvGetInfoByVid.ProInfo, but declared as List rather than ArrayList, and
         * its content_type entries are ints.
         */
        private List<VideoInternalInfo> videoInfos;//发给该用户的附带信息

        public VideoInfo getVideo() {
            return video;
        }

        public void setVideo(VideoInfo video) {
            this.video = video;
        }

        public List<VideoInternalInfo> getVideoInfos() {
            return videoInfos;
        }

        public void setVideoInfos(List<VideoInternalInfo> videoInfos) {
            this.videoInfos = videoInfos;
        }
    }

    /**
     * Subclass of a Serializable type, so it is Serializable too and num is written along with the
     * inherited fields.
     */
    public static class VideoInfo extends RecvGetVideo.VideoInfo {
        private int num;//发给该用户的未读信息数

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * 一组附带信息：文字和图片
     */
    public static class VideoInternalInfo {
        private List<VideoInternalInfoContent> contents;
        private List<VideoInternalInfoImg> imgs;

        public List<VideoInternalInfoContent> getContents() {
            return contents;
        }

        public void setContents(List<VideoInternalInfoContent> contents) {
            this.contents = contents;
        }

        public List<VideoInternalInfoImg> getImgs() {
            return imgs;
        }

        public void setImgs(List<VideoInternalInfoImg> imgs) {
            this.imgs = imgs;
        }
    }

    public static class VideoInternalInfoContent {
        /**
         * An int value, unlike the string form in RecvGetInfoByVid.InfoContent; compare it with
         * ENUM_VIDEOCONTENT_TYPE's value(), not toString().
         */
        private int content_type;//ENUM_VIDEOCONTENT_TYPE 的 value()
        private String content;
        private String title;

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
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
    }

    /**
     * Unlike RecvGetInfoByVid.InfoImg, this image entry does not implement Serializable.
     */
    public static class VideoInternalInfoImg {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
