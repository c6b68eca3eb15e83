/*
 * Gender codes; toString() returns "1" or "2" instead of the constant name, so string
 * concatenation yields the code.
 */
package com.prinolin.common;

/**
 * 性别。toString() 是本地保存和发给服务器的 sex 值
 */
public enum ENUM_GENDER {
    MEN("1"), WOMEN("2");

    private final String value;

    ENUM_GENDER(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
