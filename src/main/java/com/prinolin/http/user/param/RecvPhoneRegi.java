package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * 手机号注册回调参数
 */
public class RecvPhoneRegi extends SuperRecv {
}
