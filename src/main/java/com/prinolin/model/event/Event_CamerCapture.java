/*
 * Holds the file path of a newly captured photo, set at construction and readable or replaceable
 * afterwards.
 */
package com.prinolin.model.event;

/**
 * @func 相机拍到新照片（照片路径）
 */

public class Event_CamerCapture {
    private String ptoPath;

    public Event_CamerCapture(String path) {
        this.ptoPath = path;
    }

    public String getPtoPath() {
        return ptoPath;
    }

    public void setPtoPath(String ptoPath) {
        this.ptoPath = ptoPath;
    }
}
