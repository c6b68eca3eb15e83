/*
 * Response for the scene list; each ProInfo carries pid, prscode, title, msg and img, matching the
 * fields of T_Scene one for one.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 场景列表回调参数
 */
public class RecvPrmList extends SuperRecv {
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<ProInfo> proInfo;

    public List<ProInfo> getProInfo() {
        return proInfo;
    }

    public void setProInfo(List<ProInfo> proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * 一个场景
     */
    public static class ProInfo {
        private String pid;//场景id
        /**
         * The sound code for finding the scene, the same value that T_Scene keeps in prscode.
         */
        private String prscode;//场景声波码
        private String title;
        private String msg;
        private String img;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPrscode() {
            return prscode;
        }

        public void setPrscode(String prscode) {
            this.prscode = prscode;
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
    }
}
