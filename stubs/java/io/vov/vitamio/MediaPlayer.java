package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for Vitamio's player, written from the app's calls (its listeners and info codes) and
 * what VideoView needs. Nothing is decoded: a source "plays" on SystemClock (which Robolectric
 * moves as its main looper is idled). The length of a clip that the yixia recorder stand-in wrote
 * is read from the file; any other source lasts DEFAULT_DURATION. A local file that is missing is
 * an error. Network sources buffer for BUFFER_MS on start and on each seek. All callbacks run on
 * the main thread.
 */
public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public static final long DEFAULT_DURATION = 10 * 60 * 1000;
    static final long BUFFER_MS = 300;
    /** The yixia stand-in's clips: this tag, then FRAME_BYTES bytes per FRAME_MS of video. */
    static final String CLIP_TAG = "YXVS";
    static final int FRAME_BYTES = 32;
    static final int FRAME_MS = 40;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String path;
    private final boolean network;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;

    private boolean prepared;
    private boolean playing;
    private boolean buffering;
    private long duration = -1;
    /** Position when the clock last stopped or jumped, and the clock time it restarted at. */
    private long position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(MediaPlayer.this);
        }
    };
    private final Runnable bufferingEnd = new Runnable() {
        @Override
        public void run() {
            buffering = false;
            // Only 100 is ever reported, once, when buffering ends, whereas Vitamio's player
            // reports rising percentages while it buffers.
            if (onBuffering != null) onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
            if (onInfo != null) onInfo.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
        }
    };

    /**
     * Vitamio's player is made from a Context and takes its source later through setDataSource;
     * this one gets its path here, and the path cannot change afterwards.
     */
    public MediaPlayer(String path) {
        this.path = path;
        this.network = path != null && path.contains("://") && !path.startsWith("file://");
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    /** Reads the source's length, then reports prepared (or the error) from the main looper. */
    public void prepareAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    duration = network ? DEFAULT_DURATION : readDuration(new File(path.replaceFirst("^file://", "")));
                } catch (IOException | RuntimeException e) {
                    if (onError != null) onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
            }
        });
    }

    private static long readDuration(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] tag = new byte[CLIP_TAG.length()];
            if (in.read(tag) == tag.length && CLIP_TAG.equals(new String(tag, "US-ASCII"))) {
                return (file.length() - tag.length) / FRAME_BYTES * FRAME_MS;
            }
        }
        return DEFAULT_DURATION;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (!prepared || playing) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, duration - position);
        if (network) buffer();
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(complete);
    }

    public void seekTo(long msec) {
        if (!prepared) return;
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        } else if (network) {
            buffer();
        }
    }

    private void buffer() {
        if (!buffering && onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        buffering = true;
        main.removeCallbacks(bufferingEnd);
        main.postDelayed(bufferingEnd, BUFFER_MS);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        buffering = false;
        prepared = false;
        playing = false;
    }
}
