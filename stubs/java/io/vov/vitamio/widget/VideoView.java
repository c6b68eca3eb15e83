package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's VideoView with the app's own additions (VideoControlEvent,
 * refreshControllerLoc), written from the app's calls. A black frame that plays its path with the
 * stand-in MediaPlayer: setVideoPath prepares it, start() before prepared plays once prepared,
 * and the MediaController, if set, lies along its bottom edge.
 */
public class VideoView extends FrameLayout {

    /** What the controller's buttons report to the host. */
    public interface VideoControlEvent {
        void start();

        void pause();

        void videoExpand(boolean isExpand);
    }

    private MediaPlayer player;
    private MediaController controller;
    private VideoControlEvent controlEvent;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;

    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;

    /**
     * Vitamio's VideoView is a SurfaceView that shows or hides its controller when touched. This
     * frame handles no touches, so its bar changes only through setBottomBarVisible or
     * setMediaController.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new MediaPlayer(path);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPrepared != null) onPrepared.onPrepared(mp);
                if (seekWhenPrepared > 0) mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletion != null) onCompletion.onCompletion(mp);
                refreshController();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                // When the listener does not handle the error, nothing more happens here.
                // Vitamio's VideoView, like Android's, then shows an error dialog.
                return onError != null && onError.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfo != null && onInfo.onInfo(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBuffering != null) onBuffering.onBufferingUpdate(mp, percent);
            }
        });
        player.prepareAsync();
    }

    public void start() {
        if (player != null && player.isPrepared()) {
            player.start();
            startWhenPrepared = false;
        } else {
            startWhenPrepared = player != null;
        }
        refreshController();
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) player.pause();
        refreshController();
    }

    public void seekTo(long msec) {
        if (player != null && player.isPrepared()) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getDuration() {
        return player == null ? -1 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        refreshController();
    }

    public void setMediaController(MediaController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller == null) return;
        if (controller.getParent() != null) ((ViewGroup) controller.getParent()).removeView(controller);
        controller.attach(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setVideoControlEvent(VideoControlEvent controlEvent) {
        this.controlEvent = controlEvent;
    }

    VideoControlEvent getVideoControlEvent() {
        return controlEvent;
    }

    /**
     * The app calls it as its list scrolls, and a list reports scrolling from its own layout pass.
     * The bar is laid inside this VideoView and moves with it, so there is nothing to lay out again
     * (asking for a layout here would start the next pass, without end).
     */
    public void refreshControllerLoc() {
    }

    private void refreshController() {
        if (controller != null) controller.refresh();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }
}
