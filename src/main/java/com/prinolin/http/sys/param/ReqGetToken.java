package com.prinolin.http.sys.param;

import com.prinolin.http.SuperReq;

/**
 * 获取七牛token
 */
public class ReqGetToken extends SuperReq {
}
