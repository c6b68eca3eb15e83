/*
 * A payload-free marker class; constructing it carries no data.
 */
package com.prinolin.model.event;

/**
 * @func 超时，这个属于播放到了
 */

public class Event_WaveService {
    public Event_WaveService() {
    }
}
