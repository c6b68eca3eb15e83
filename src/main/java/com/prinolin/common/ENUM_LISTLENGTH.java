/*
 * Page sizes, all 20; changing one here without the server makes the pages fall out of step.
 */
package com.prinolin.common;

/**
 * 每页条数，与服务器分页一致
 */
public enum ENUM_LISTLENGTH {
    LISTVIEW_PRO(20), GRIDVIEW_VIDEO(20), LISTVIEW_RECV_INFO(20);

    private final int value;

    ENUM_LISTLENGTH(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
