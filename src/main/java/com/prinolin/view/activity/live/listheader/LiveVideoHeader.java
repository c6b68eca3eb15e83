package com.prinolin.view.activity.live.listheader;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinolin.R;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.fragment.VideoFragment;

/**
 * Header that hosts a VideoFragment inside the frame_video container of its own inflated layout.
 */
public class LiveVideoHeader extends FrameLayout {
    private  SuperFragmentActivity context;

    private RelativeLayout mContainer;

    private static final String TAG_TASK_FRAGMENT = "LiveVideoHeader";

    private VideoFragment videoFragment;

    public LiveVideoHeader(SuperFragmentActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.listview_header_live_video, null);
        this.addView(mContainer);

        FragmentManager fm = context.getSupportFragmentManager();
        // The fragment is looked up by tag first, so a recreated header keeps the existing
        // instance instead of stacking a second one.
        videoFragment = (VideoFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);
        // Reuse the fragment already registered under this tag, if any.
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }

        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.frame_video, videoFragment, TAG_TASK_FRAGMENT);
        // The transaction runs later, not here. It still goes through if the activity state was
        // already saved, but then the change can be lost on restore.
        trans.commitAllowingStateLoss();
    }


    /**
     * videoFragment is always set once the constructor has run.
     */
    public void refreshControllerLoc(){
        if(videoFragment != null){
            videoFragment.refreshControllerLoc();
        }
    }
}
