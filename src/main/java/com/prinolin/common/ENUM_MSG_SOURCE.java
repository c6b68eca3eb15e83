/*
 * Source codes for a video; ALL (2) marks a video reached both over HTTP and through a sound code.
 */
package com.prinolin.common;

/**
 * 视频来源：HTTP 请求得到（默认 0）、声波码得到、两者都有
 */
public enum ENUM_MSG_SOURCE {
    HTTP(0), CODE(1), ALL(2);

    private final int value;

    ENUM_MSG_SOURCE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
