/*
 * Response for programs looked up by sound code; despite its name, proInfo holds program entries,
 * not scene entries.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 根据声波码取节目的回调参数
 */
public class RecvWavePrmInfo extends SuperRecv {
    private List<PmInfo> proInfo;

    public List<PmInfo> getProInfo() {
        return proInfo;
    }

    public void setProInfo(List<PmInfo> proInfo) {
        this.proInfo = proInfo;
    }

    /** 与场景节目列表的节目同形 */
    public static class PmInfo extends RecvPrmInfo.PmInfo {
    }
}
