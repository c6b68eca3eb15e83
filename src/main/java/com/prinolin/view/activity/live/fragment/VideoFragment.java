/*
 * Hosts a Vitamio VideoView with its controller and play, error and loading overlays, and keeps
 * them in step with the player's callbacks. Sources arrive over EventBus as VideoActionEvent or
 * EventVideoUpdate, and init posts VideoStartEvent when no source is stored yet. Outgoing events
 * report progress (EventVideoTimer), expand toggles (EventVideoFragment) and the end of playback
 * (EventVideoComplete). The static videoActionEvent holds the path and seek across instances and
 * pauses: onPause and videoExpand write the position into it, and onResume and a new instance's
 * init play from it. The progress timer is rescheduled on every onPrepared and cancelled in
 * onDestroy.
 */
package com.prinolin.view.activity.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.android.log.Log;
import com.prinolin.R;
import com.prinolin.model.ScreenBean;
import com.prinolin.model.event.VideoActionEvent;
import com.prinolin.utils.DensityUtil;
import com.prinolin.utils.LocUtil;
import com.prinolin.view.activity.base.SuperFragment;
import com.prinolin.view.activity.live.LiveVideoAty;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器fragment
 */
public class VideoFragment extends SuperFragment implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private VideoView mVideoView;
    private View mVolumeBrightnessLayout;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestDetector;
    private MediaController mediaController;
    /**
     * 主View
     */
    private View mMainView;
    /**
     * 屏幕宽高
     */
    private ScreenBean screenBean;
    private ImageView ivPlay;
    private ImageView ivError;
    private ProgressBar pbLoading;
    private Context context;


    private final String TAG = "VIDEOFRAGMENT";

    /**
     * Created with the looper of the thread that builds the fragment, so TimerTask ticks from the
     * timer thread are handled there. A tick posts duration and position only while playing, so a
     * paused or stopped player reports nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mVideoView.isPlaying()) {
                        EventBus.getDefault().post(new EventVideoTimer(mVideoView.getDuration(), mVideoView.getCurrentPosition()));
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * A single timer for the fragment's whole life, cancelled only in onDestroy. Each onPrepared
     * replaces the repeating task on it.
     */
    Timer timer = new Timer();
    private TimerTask task;

    //隐藏音量亮度提示
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, and used later in init for the screen size and the
        // dp-to-pixel conversion.
        context = getActivity();
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields, including the timer, across configuration
        // changes, while the views are rebuilt by onCreateView.
        setRetainInstance(true);
        // If the Vitamio check fails, the method returns before registering, so no bus events
        // reach this fragment.
        if (!LibsChecker.checkVitamioLibs(getActivity()))
            return;
        EventBus.getDefault().register(this);
    }


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.acy_play, container, false);
        init();
        return mMainView;
    }


    private void init() {
        mVideoView = (VideoView) mMainView.findViewById(R.id.surface_view);
        mVolumeBrightnessLayout = mMainView.findViewById(R.id.operation_volume_brightness);
        //获取手机屏幕宽高
        screenBean = LocUtil.getScreenPix(context);
        // The second argument is 200 dp converted to pixels for this screen.
        mediaController = new MediaController(getActivity(), DensityUtil.dip2px(context, 200));
        mVideoView.setMediaController(mediaController);

        mVideoView.requestFocus();
        ivPlay = (ImageView) mMainView.findViewById(R.id.iv_play);
        ivError = (ImageView) mMainView.findViewById(R.id.iv_error);
        pbLoading = (ProgressBar) mMainView.findViewById(R.id.pb_loading);
        initListener();
        // Asks the activity for a source only when no event is stored; a stored event (as when the
        // player opens full screen) is played here, from its seek.
        if (videoActionEvent == null)
            EventBus.getDefault().post(new LiveVideoAty.VideoStartEvent());
        else onEventMainThread(videoActionEvent);
    }


    private void initListener() {
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.start();
                ivPlay.setVisibility(View.GONE);
            }
        });
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        // Keeps the play overlay in step with controller play and pause. On expand, the current
        // position is saved into the stored event before the event is posted, so whichever
        // instance plays the expanded or collapsed view continues from there.
        mVideoView.setVideoControlEvent(new VideoView.VideoControlEvent() {

            @Override
            public void start() {
                ivPlay.setVisibility(View.GONE);
            }

            @Override
            public void pause() {
                ivPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void videoExpand(boolean isExpand) {
                setVideoSeek(mVideoView.getCurrentPosition());
                EventBus.getDefault().post(new EventVideoFragment(isExpand));
            }
        });

    }

    /**
     * Does nothing when no event is stored, as when playback came only from EventVideoUpdate.
     */
    public void setVideoSeek(long seek) {
        if (videoActionEvent != null)
            videoActionEvent.setSeek(seek);
    }

    public VideoView getmVideoView() {
        return mVideoView;
    }

    /**
     * The first event received is kept. A later event's path is logged, but the stored event's
     * path and seek are what play until setVideoActionEvent replaces it. A seek above 0 hides the
     * play overlay because playback continues rather than starting fresh.
     */
    public void onEventMainThread(VideoActionEvent event) {
        if (event != null) {
            if (videoActionEvent == null) videoActionEvent = event;
            Log.d(TAG, "获取播放连接:" + event.getVideoPath());
            mVideoView.setVideoPath(videoActionEvent.getVideoPath());
            if (videoActionEvent.getSeek() > 0) {
                mVideoView.seekTo(videoActionEvent.getSeek());
                ivPlay.setVisibility(View.GONE);
            }
            mVideoView.start();
        }
    }

    /**
     * Ignored before onCreateView has built the controller.
     */
    public void onEventMainThread(EventBottomBarVisible event) {
        if (mediaController != null) {
            if (event.isVisible()) {
                mediaController.setBottomBarVisible(true);
            } else {
                mediaController.setBottomBarVisible(false);
            }
        }
    }

    public void onEventMainThread(EventVideoUpdate event) {
        if (event != null) {
            // Plays the new path directly and leaves the stored event unchanged.
            mVideoView.setVideoPath(event.getVideoPath());
            mVideoView.start();
        }
    }

    /**
     * Static, so it is shared by every instance and outlives each one; it is set by the first
     * VideoActionEvent or by setVideoActionEvent.
     */
    private static VideoActionEvent videoActionEvent;

    public static VideoActionEvent getVideoActionEvent() {
        return videoActionEvent;
    }

    public static void setVideoActionEvent(VideoActionEvent videoActionEvent) {
        VideoFragment.videoActionEvent = videoActionEvent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading bar shows until onPrepared, a buffering-end info or onError hides it.
        pbLoading.setVisibility(View.VISIBLE);
        // Playback stopped by onPause goes on from the stored event's path and seek.
        if (stoppedByPause)
            onEventMainThread(videoActionEvent);
    }

    /**
     * Set when onPause stopped a stored event's playback.
     */
    private boolean stoppedByPause;

    @Override
    public void onPause() {
        super.onPause();
        // Playback is fully stopped, not paused; its position is kept in the stored event, so
        // onResume plays on from there.
        stoppedByPause = videoActionEvent != null;
        setVideoSeek(mVideoView.getCurrentPosition());
        mVideoView.stopPlayback();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshControllerLoc() {
        if (mVideoView != null) {
            mVideoView.refreshControllerLoc();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timer thread along with any scheduled progress task.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /********************
     * 视频事件监听
     **********************/

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returns true for every info code, including ones not handled here.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始buffer

                pbLoading.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://结束buffer

                pbLoading.setVisibility(View.GONE);
                // At buffering end the play overlay is hidden only if the video is playing past
                // position 0. The error icon is always cleared, because data has arrived.
                if (mVideoView.getCurrentPosition() != 0 && mVideoView.isPlaying()) {
                    ivPlay.setVisibility(View.GONE);
                }
                ivError.setVisibility(View.GONE);
                break;

        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds to 0 after pausing, so a later start plays from the beginning, then tells
        // subscribers playback ended.
        mVideoView.pause();
        mVideoView.seekTo(0);
        EventBus.getDefault().post(new EventVideoComplete());
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Shows only the error icon and hides the play and loading overlays.
        ivError.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        return false;
    }

    public static class EventVideoComplete {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Cancelling the previous task keeps one repeating task on the shared timer even when the
        // player prepares several times. The first tick comes 3000 ms after preparing, then every
        // 5000 ms: at 3 s, 8 s, 13 s and so on.
        if (task != null) task.cancel();
        task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 3000, 5000);
        ivPlay.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Carries the VideoView's duration as total and its playback position as current, sampled on
     * each timer tick.
     */
    public static class EventVideoTimer {
        private long total;
        private long current;

        public EventVideoTimer(long total, long current) {
            this.total = total;
            this.current = current;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getCurrent() {
            return current;
        }

        public void setCurrent(long current) {
            this.current = current;
        }
    }

    /**
     * Carries the controller's expand flag after the current position has been saved into the
     * stored event.
     */
    public static class EventVideoFragment {
        private boolean isExpand;

        public EventVideoFragment(boolean isExpand) {
            this.isExpand = isExpand;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean isExpand) {
            this.isExpand = isExpand;
        }
    }

    //视频播放内容更新
    public static class EventVideoUpdate {

        /**
         * Path to play at once, replacing the current source without touching the stored event.
         */
        private String videoPath;

        public EventVideoUpdate(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }
    }

    //播放控制器去留
    public static class EventBottomBarVisible {
        /**
         * True shows the controller's bottom bar and false hides it.
         */
        private boolean visible;

        public EventBottomBarVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

}
