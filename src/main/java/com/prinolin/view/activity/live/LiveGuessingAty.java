/*
 * Guessing screen that shows its layout with a top bar whose left button closes it. getIntent
 * opens it with a slide-in animation, and finish plays the matching slide-out. Everything else
 * runs through the base activity's init hooks, and initResource is empty.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.os.Bundle;

import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

/**
 * 竞猜
 */
public class LiveGuessingAty extends SuperActivity {

    private CustomTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_guessing_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        // The top bar must be found here because initListener uses it to register its callback.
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

    public static void getIntent(Activity activity) {
        ActivityAnimator.in2LeftIntent(activity, LiveGuessingAty.class);
    }

    @Override
    public void finish() {
        super.finish();
        // finishOut2Right runs after super.finish inside this override, so every finish, the
        // top-bar button included, plays the slide-out.
        ActivityAnimator.finishOut2Right(atyContext);
    }
}
