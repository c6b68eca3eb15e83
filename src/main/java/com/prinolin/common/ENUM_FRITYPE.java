/*
 * Friend type codes; value() gives the int stored in T_Friend.type, where server friends keep the
 * default 0.
 */
package com.prinolin.common;

/**
 * 好友类型：服务器上的好友不设类型（0），通讯录好友为 CONTACT
 */
public enum ENUM_FRITYPE {
    CONTACT(1);

    private final int value;

    ENUM_FRITYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
