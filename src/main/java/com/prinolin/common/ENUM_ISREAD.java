/*
 * Read flags as ints; an unset int field is 0, so a flag that was never set reads as UNREAD.
 */
package com.prinolin.common;

/**
 * 已读状态，新收到的视频默认为未读（0）
 */
public enum ENUM_ISREAD {
    UNREAD(0), READ(1);

    private final int value;

    ENUM_ISREAD(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
