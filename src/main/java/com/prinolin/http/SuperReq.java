/*
 * Base for request objects; device_id stays null until setDevice_id is called.
 */
package com.prinolin.http;

/**
 * 请求参数基类：每个请求都带设备号
 */
public class SuperReq {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
