/*
 * Constant names are the server's status strings; renaming a constant breaks the match.
 */
package com.prinolin.common;

/**
 * 视频处理状态（toString() 为服务器的 status 值）：处理完成，或完成但未加入声波码
 */
public enum ENUM_VIDEO_STATUS {
    SUCCESS, NOCODE
}
