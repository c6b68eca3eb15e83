/*
 * Carries one wave code string, set at construction and exposed through a getter and setter.
 */
package com.prinolin.model.event;

/**
 * @func 一次水印传递
 */

public class Event_HandleWave {
    private String waveCode;

    public Event_HandleWave(String waveCode) {
        this.waveCode = waveCode;
    }

    public String getWaveCode() {
        return waveCode;
    }

    public void setWaveCode(String waveCode) {
        this.waveCode = waveCode;
    }
}
