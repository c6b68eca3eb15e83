/*
 * Upload-token reply. Because baseurl already ends in a slash, base "b/" plus key "k.jpg" join
 * directly to "b/k.jpg" with no separator added.
 */
package com.prinolin.http.sys.param;

import com.prinolin.http.SuperRecv;

/**
 * 七牛token回调参数；文件地址为 baseurl + key
 */
public class RecvGetToken extends SuperRecv {
    private String token;
    private String baseurl;//以 / 结尾

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }
}
