/*
 * Program types keyed by an int; get() maps a server int to its constant.
 */
package com.prinolin.common;

/**
 * 节目类型（服务器的 tag 值）：网页、视频、专题
 */
public enum EnumVoiceType {
    HTML(1), VIDEO(2), TOPIC(3);

    private final int value;

    EnumVoiceType(int value) {
        this.value = value;
    }

    /**
     * 其他值返回 null
     */
    public static EnumVoiceType get(int value) {
        // Linear scan over the three constants; callers must handle the null returned for values
        // such as 0 or 4.
        for (EnumVoiceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
