package com.prinolin.http.video.param;

import com.prinolin.http.SuperRecv;

/**
 * <p>Description：上传视频信息回调参数
 */
public class RecvUploadVideoInfo extends SuperRecv {

}
