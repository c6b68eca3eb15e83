/*
 * Carries one edited video title; getTile returns the string given to the constructor.
 */
package com.prinolin.model.event;

/**
 * @func 编辑好的视频标题
 */
public class Event_VideoTitle {
    private String title;

    public Event_VideoTitle(String title) {
        this.title = title;
    }

    public String getTile() {
        return title;
    }
}
