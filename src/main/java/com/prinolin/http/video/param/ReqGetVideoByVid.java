package com.prinolin.http.video.param;

import com.prinolin.http.SuperReq;

/**
 * 通过vid获取视频信息请求参数
 */
public class ReqGetVideoByVid extends SuperReq {
}
