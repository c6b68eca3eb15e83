/*
 * Response for the scene program list, with a list of brand banners and a list of programs. Both
 * kinds carry a tag holding an EnumVoiceType int as a string, and an optional video_record list of
 * minute-and-code pairs. T_LiveItem.list2Str joins such a list into one text through
 * VideoRecord.toString(). Either list stays null until it is set, so callers must check before
 * iterating.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 场景节目列表回调参数：品牌横幅和节目（mid 从新到旧）
 */
public class RecvPrmInfo extends SuperRecv {
    /**
     * Banner entries; unlike programs they have no pid or pmcode, and their id is the String bid
     * instead of an int.
     */
    private List<BrandInfo> brandInfo;
    private List<PmInfo> pmInfo;

    public List<BrandInfo> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<BrandInfo> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public List<PmInfo> getPmInfo() {
        return pmInfo;
    }

    public void setPmInfo(List<PmInfo> pmInfo) {
        this.pmInfo = pmInfo;
    }

    /**
     * 品牌横幅
     */
    public static class BrandInfo {
        /**
         * Digits kept as a String, so compare it as text or parse it first.
         */
        private String bid;//数字
        private String tag;//EnumVoiceType 的值
        private String title;
        private String msg;
        private String img;
        private String url;
        /**
         * May be null; list2Str turns a null list into null and an empty list into "".
         */
        private List<VideoRecord> video_record;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<VideoRecord> getVideo_record() {
            return video_record;
        }

        public void setVideo_record(List<VideoRecord> video_record) {
            this.video_record = video_record;
        }
    }

    /**
     * 节目；带 pmcode 的节目要听到声波码后才显示
     */
    public static class PmInfo {
        /**
         * An int, unlike the banner's String bid, matching the int mid key of T_LiveItem.
         */
        private int mid;
        private String pid;
        private String tag;//EnumVoiceType 的值
        private String title;
        private String msg;
        private String img;
        private String url;
        private String pmcode;
        /**
         * Same element type as the banner list, so both flatten the same way through list2Str.
         */
        private List<VideoRecord> video_record;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPmcode() {
            return pmcode;
        }

        public void setPmcode(String pmcode) {
            this.pmcode = pmcode;
        }

        public List<VideoRecord> getVideo_record() {
            return video_record;
        }

        public void setVideo_record(List<VideoRecord> video_record) {
            this.video_record = video_record;
        }
    }

    /**
     * 视频第 minute 分钟播放的声波码；toString() 为 "minute:code"
     */
    public static class VideoRecord {
        /**
         * Minute offset as an int; together with code it makes one entry of the joined minute:code
         * text.
         */
        private int minute;
        private String code;

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // A record with minute 0 and code "k" gives "0:k"; a null code prints as the text
            // "null", so minute 7 gives "7:null".
            return minute + ":" + code;
        }
    }
}
