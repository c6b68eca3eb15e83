/*
 * A payload-free marker class with only a no-argument constructor.
 */
package com.prinolin.model.event;

public class Event_VideoRefresh {
    //需要更新设置
    public Event_VideoRefresh() {
    }
}
