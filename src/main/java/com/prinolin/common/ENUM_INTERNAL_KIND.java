/*
 * Kind codes for content attached to a video; value() returns 1 for TEXT and 2 for IMAGE.
 */
package com.prinolin.common;

/**
 * 视频附带信息的种类：文字（含链接）或图片
 */
public enum ENUM_INTERNAL_KIND {
    TEXT(1), IMAGE(2);

    private final int value;

    ENUM_INTERNAL_KIND(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
