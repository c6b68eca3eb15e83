/*
 * Shows the vote screen layout with a top bar whose left action closes it and whose right action
 * does nothing. getIntent opens it with the slide-in-from-left helper, and finish pairs that with
 * the slide-out-to-right animation.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.os.Bundle;

import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

/**
 * 投票页面
 */
public class LiveVoteAty extends SuperActivity {

    private CustomTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_vote_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initResource() {

    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                finish();
            }

            @Override
            public void callRightLayout() {

            }
        });
    }


    /**
     * Needs no arguments, unlike the other live screens, which pass theirs through static fields.
     */
    public static void getIntent(Activity activity) {

        ActivityAnimator.in2LeftIntent(activity, LiveVoteAty.class);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, matching the entry used in getIntent.
        ActivityAnimator.finishOut2Right(atyContext);
    }
}
