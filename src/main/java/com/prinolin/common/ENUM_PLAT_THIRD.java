/*
 * The SMS platform's key and secret kept as constants; value() returns the string for each one.
 */
package com.prinolin.common;

/**
 * 第三方平台（短信验证）的 appkey 和 appsecret
 */
public enum ENUM_PLAT_THIRD {
    SHARE_APPKEY("prinolin-sms-appkey"), SHARE_APPSECRET("prinolin-sms-appsecret");

    private final String value;

    ENUM_PLAT_THIRD(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
