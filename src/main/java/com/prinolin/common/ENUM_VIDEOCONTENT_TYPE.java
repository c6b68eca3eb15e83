/*
 * toString() is not overridden, so it returns "TEXT" or "URL"; value() returns 1 or 2.
 */
package com.prinolin.common;

/**
 * 视频附带文字的类型。按 vid 取信息时服务器发 toString()（"TEXT"/"URL"），
 * 按声波码取视频时发 value()。
 */
public enum ENUM_VIDEOCONTENT_TYPE {
    TEXT(1), URL(2);

    private final int value;

    ENUM_VIDEOCONTENT_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
