/*
 * Check states for a sound code; value() gives the stored int, 0 for UNCHECK and 1 for CHECK.
 */
package com.prinolin.common;

/**
 * 声波码是否已核对
 */
public enum ENUM_CODECHECK {
    UNCHECK(0), CHECK(1);

    private final int value;

    ENUM_CODECHECK(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
