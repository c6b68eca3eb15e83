/*
 * Edits a video title: the text passed to getIntent prefills the field, and a non-empty edit is
 * posted as Event_VideoTitle before the screen closes.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.model.event.Event_VideoTitle;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import de.greenrobot.event.EventBus;

public class VideoTitleInputAty extends SuperActivity {

    /**
     * Set by getIntent and never cleared, so it keeps the last title passed until the next call.
     */
    private static String title;
    private CustomTopBar topBar;
    private EditText edVTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_title_input_aty);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        edVTitle = (EditText) findViewById(R.id.ed_video_title);
    }

    @Override
    protected void initResource() {
        // A null title leaves the field empty.
        edVTitle.setText(title);
    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {

            @Override
            public void callRightLayout() {

                String content = edVTitle.getText().toString();
                // An empty title is refused with a prompt, and the screen stays open.
                if (Check.isEmpty(content)) {
                    toastor.showToast("请编辑视频标题");
                } else {
                    EventBus.getDefault().post(new Event_VideoTitle(content));
                    finish();
                }
            }

            @Override
            public void callLeftLayout() {
                finish();
            }
        });
    }

    public static void getIntent(Activity activity, String title) {
        VideoTitleInputAty.title = title;
        ActivityAnimator.in2TopIntent(activity, VideoTitleInputAty.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Both buttons close through finish, so the exit animation runs on each path.
        ActivityAnimator.finishOut2Bottom(this);
    }
}
