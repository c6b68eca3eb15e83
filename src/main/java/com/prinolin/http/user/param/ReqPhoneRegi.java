package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 手机号注册请求参数
 */
public class ReqPhoneRegi extends SuperReq {
}
