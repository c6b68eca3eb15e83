/*
 * Shows the video full screen by hosting a VideoFragment in frame_video, with a non-portrait
 * orientation requested from the base class. It listens on EventBus for
 * VideoFragment.EventVideoFragment and closes when an event reports the view is no longer
 * expanded. LiveVideoAty opens this screen when the same event reports expansion.
 */
package com.prinolin.view.activity.live;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinolin.R;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.fragment.VideoFragment;

import de.greenrobot.event.EventBus;

/**
 * 视频拉伸界面
 */
public class LiveVideoExpandAty extends SuperFragmentActivity {

    private FrameLayout frameVideo;
    private ImageView ivBack;

    private VideoFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_video_expand_aty);
        super.onCreate(savedInstanceState);
        // Registered after the base onCreate and unregistered in onDestroy, so collapse events are
        // heard only while this screen lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isScreenPortrait() {
        // Returning false, unlike LiveVideoAty's true, asks the base class for a non-portrait
        // screen.
        return false;
    }

    @Override
    protected void initLayoutView() {
        frameVideo = (FrameLayout) findViewById(R.id.frame_video);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initResource() {

        videoFragment = new VideoFragment();

        FragmentManager fm = getSupportFragmentManager();

        videoFragment = new VideoFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in frame_video before adding this one.
        transaction.replace(R.id.frame_video, videoFragment);
        transaction.commit();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDefaultFragment() {

    }

    public void onEventMainThread(VideoFragment.EventVideoFragment event) {

        // A collapse event closes this screen and returns to the detail view.
        if (event != null && !event.isExpand()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
