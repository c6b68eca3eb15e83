/*
 * Pairs a video path with a seek value. The no-argument constructor leaves the path null and seek
 * at zero until the setters fill them.
 */
package com.prinolin.model.event;

public class VideoActionEvent {
    private String videoPath;
    private long seek;
    public VideoActionEvent(){

    }

    public VideoActionEvent(String videoPath, long seek) {
        this.videoPath = videoPath;
        this.seek = seek;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long seek) {
        this.seek = seek;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
