/*
 * Request for phone login that sends the phone number and the SMS code, both as strings, so
 * leading zeros and a plus sign are kept.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 手机号+短信验证码登录请求参数（验证码已由短信SDK校验）
 */
public class ReqAuthoLogin extends SuperReq {
    private String phone;
    private String sms;//验证码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
