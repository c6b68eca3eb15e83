/*
 * Exposes one string, fixed at construction, to page JavaScript through the annotated jsGetParam
 * method.
 */
package com.prinolin.view.activity.base;

import android.webkit.JavascriptInterface;

public class JsInterface {
    private String param;

    public JsInterface(String param) {
        this.param = param;
    }

    /**
     * h5获取请求数据
     */
    @JavascriptInterface
    public String jsGetParam() {
        return param;
    }
}
