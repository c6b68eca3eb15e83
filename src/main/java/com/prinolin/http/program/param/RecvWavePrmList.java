/*
 * Holds the scenes that a wave-code lookup returns; each entry reuses the scene-list entry type
 * unchanged, so code written for RecvPrmList.ProInfo also accepts these.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 根据声波码取场景的回调参数
 */
public class RecvWavePrmList extends SuperRecv {
    private List<ProInfo> proInfo;

    public List<ProInfo> getProInfo() {
        return proInfo;
    }

    public void setProInfo(List<ProInfo> proInfo) {
        this.proInfo = proInfo;
    }

    /** 与场景列表的场景同形 */
    public static class ProInfo extends RecvPrmList.ProInfo {
    }
}
