package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * 手机号登录回调参数
 */
public class RecvPhoneLogin extends SuperRecv {
}
