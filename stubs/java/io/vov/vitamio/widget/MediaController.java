package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Vitamio's MediaController with the app's own additions (the (Context, int)
 * constructor, setBottomBarVisible), written from the app's calls. A bar built in code along the
 * bottom of its VideoView: a play/pause button (tag "play") that also tells the VideoControlEvent,
 * and an expand button (tag "expand") that asks for the full screen, or back from it when the
 * screen is in landscape.
 */
public class MediaController extends LinearLayout {

    private final TextView play;
    private VideoView videoView;

    /** The app passes the video's height; the bar is laid inside the VideoView, so it needs none. */
    public MediaController(Context context, int videoHeight) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        play = button(context, "play");
        View gap = new View(context);
        addView(gap, new LayoutParams(0, 1, 1));
        TextView expand = button(context, "expand");
        expand.setText(landscape() ? "退出全屏" : "全屏");
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                VideoView.VideoControlEvent event = videoView.getVideoControlEvent();
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (event != null) event.pause();
                } else {
                    videoView.start();
                    if (event != null) event.start();
                }
            }
        });
        expand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoView.VideoControlEvent event = videoView == null ? null : videoView.getVideoControlEvent();
                if (event != null) event.videoExpand(!landscape());
            }
        });
        refresh();
    }

    private TextView button(Context context, String tag) {
        TextView b = new TextView(context);
        b.setTag(tag);
        b.setTextColor(Color.WHITE);
        b.setPadding(24, 16, 24, 16);
        addView(b);
        return b;
    }

    private boolean landscape() {
        if (getContext() instanceof Activity) {
            int o = ((Activity) getContext()).getRequestedOrientation();
            if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                return true;
            }
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    void attach(VideoView videoView) {
        this.videoView = videoView;
        refresh();
    }

    void refresh() {
        play.setText(videoView != null && videoView.isPlaying() ? "暂停" : "播放");
    }

    /**
     * Nothing else hides this bar. Vitamio's controller shows in a popup and hides itself after a
     * few seconds, and it has a seek bar and time labels that this bar lacks.
     */
    public void setBottomBarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
