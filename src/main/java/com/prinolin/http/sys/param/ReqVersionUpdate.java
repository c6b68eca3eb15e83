/*
 * Request that asks whether a newer build exists by sending the platform type and the running
 * version as plain strings; nothing here parses or compares versions.
 */
package com.prinolin.http.sys.param;

import com.prinolin.http.SuperReq;

/**
 * 版本更新请求参数
 */
public class ReqVersionUpdate extends SuperReq {
    private String type;//android
    private String version;//当前版本

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
