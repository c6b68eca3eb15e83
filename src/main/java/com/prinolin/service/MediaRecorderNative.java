package com.prinolin.service;

import com.yixia.camera.MediaRecorderBase;

/**
 * 分段录制器：预览、分段录制、截帧与编码都由 MediaRecorderBase 完成。
 */
public class MediaRecorderNative extends MediaRecorderBase {
}
