/*
 * A payload-free marker class; its only constructor takes no arguments.
 */
package com.prinolin.model.event;

public class Event_UnReadRefresh {
    //通知未读状态刷新啦。
    public Event_UnReadRefresh() {
    }
}
