package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * <p>Description：上传用户信息回调参数
 */
public class RecvUpdateInfo extends SuperRecv {
}
