package com.prinolin.http.program.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 根据声波码取节目的回调参数
 */
public class RecvWavePrmInfo extends SuperRecv {
    private List<PmInfo> proInfo;

    public List<PmInfo> getProInfo() { return proInfo; }
    public void setProInfo(List<PmInfo> proInfo) { this.proInfo = proInfo; }

    public static class PmInfo {
        private int mid;
        private String pid;
        private String pmcode;
        private String tag;
        private String title;
        private String msg;
        private String img;
        private String url;

        public int getMid() { return mid; }
        public void setMid(int mid) { this.mid = mid; }
        public String getPid() { return pid; }
        public void setPid(String pid) { this.pid = pid; }
        public String getPmcode() { return pmcode; }
        public void setPmcode(String pmcode) { this.pmcode = pmcode; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
