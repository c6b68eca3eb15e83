/*
 * Request that looks up a program by wave code; code is sent as given, with no checks here.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperReq;

/**
 * 根据声波码取节目的请求参数
 */
public class ReqWavePrmInfo extends SuperReq {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
