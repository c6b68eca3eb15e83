/*
 * Holds the version update reply as three strings (message, address and latest version), alongside
 * the status fields inherited from SuperRecv.
 */
package com.prinolin.http.sys.param;

import com.prinolin.http.SuperRecv;

/**
 * None of the fields has an initializer, so each one stays null until its setter runs.
 */
public class RecvVersionUpdate extends SuperRecv {
    private String update_msg; //更新信息
    private String update_url; //更新地址
    private String version; //最新版本

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
