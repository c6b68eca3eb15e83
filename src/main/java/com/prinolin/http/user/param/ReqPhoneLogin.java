package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 手机号登录请求参数
 */
public class ReqPhoneLogin extends SuperReq {
}
