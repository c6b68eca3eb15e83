package com.yixia.camera.model;

import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for VCamera's recording model, written from the app's calls: the parts recorded under
 * one key in one folder, and the joined video's path. A part being recorded grows with
 * SystemClock until it is stopped or the whole reaches the maximum.
 */
public class MediaObject {

    private final String key;
    private final String outputDirectory;
    private final List<MediaPart> parts = new ArrayList<>();
    private int maxDuration;
    private int nextIndex;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getDuration() {
        int total = 0;
        for (MediaPart part : parts) {
            total += part.getDuration();
        }
        return total;
    }

    /** What the joined video will last: nothing is trimmed here, so the parts' whole length. */
    public int getCutDuration() {
        return getDuration();
    }

    public List<MediaPart> getMedaParts() {
        return parts;
    }

    public MediaPart getCurrentPart() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public int getCurrentIndex() {
        return parts.size() - 1;
    }

    public MediaPart getPart(int index) {
        return parts.get(index);
    }

    /** Starts a new part that may last until the whole reaches the maximum (no limit when none is set). */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        int n = nextIndex++;
        part.mediaPath = new File(outputDirectory, n + ".v").getPath();
        part.thumbPath = new File(outputDirectory, n + ".jpg").getPath();
        part.limit = maxDuration > 0 ? maxDuration - getDuration() : Integer.MAX_VALUE;
        part.startTime = SystemClock.uptimeMillis();
        part.recording = true;
        parts.add(part);
        return part;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        if (part == null || !parts.remove(part)) return;
        part.recording = false;
        if (deleteFile) {
            for (String path : new String[]{part.mediaPath, part.tempMediaPath, part.thumbPath}) {
                if (path != null) new File(path).delete();
            }
        }
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getOutputTempVideoPath() {
        return new File(outputDirectory, key + ".mp4").getPath();
    }

    /** One recorded part: its raw file, the thumbnail taken when it stopped, and once encoded alone, its playable file. */
    public static class MediaPart {
        public String mediaPath;
        public String tempMediaPath;
        public String thumbPath;
        public boolean recording;
        long startTime;
        int limit;
        int duration;

        public int getDuration() {
            if (!recording) return duration;
            return (int) Math.min(limit, SystemClock.uptimeMillis() - startTime);
        }

        /** Ends the recording; the part keeps the length it reached. */
        public void stop() {
            duration = getDuration();
            recording = false;
        }
    }
}
