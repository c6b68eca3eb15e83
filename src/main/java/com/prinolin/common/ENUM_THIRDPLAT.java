/*
 * The constant names are the values sent to the server, so renaming one changes what the server
 * receives.
 */
package com.prinolin.common;

/**
 * 第三方登录平台，name() 作为 id_type 发给服务器
 */
public enum ENUM_THIRDPLAT {
    weibo, qq, wx
}
