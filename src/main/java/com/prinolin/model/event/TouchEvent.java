/*
 * Wraps a single MotionEvent, which stays null until setEvent is called.
 */
package com.prinolin.model.event;

import android.view.MotionEvent;

/**
 * @func 用于声音播放时开始拖动的控制
 */

public class TouchEvent {
    private MotionEvent event;

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }

}
