package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

/**
 * <p>Description：通过vid获取视频信息回调参数
 */
public class RecvGetVideoByVid extends SuperRecv {

}
