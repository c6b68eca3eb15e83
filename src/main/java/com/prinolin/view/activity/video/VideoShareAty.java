/*
 * Offers sharing of a recorded video to four platforms and a way back to the video list. getIntent
 * stores the video URL, cover image URL and video id in statics before launch. initResource turns
 * them into a ShareModel, which every share button hands to ShareHelper along with its platform.
 * Leaving through finish posts a refresh event and closes the recording and preview screens, and
 * onPause and onDestroy pass the pause and the release on to ShareHelper.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.utils.RandomUtil;
import com.prinolin.R;
import com.prinolin.application.AppManager;
import com.prinolin.model.event.Event_VideoRefresh;
import com.prinolin.service.thirdplat.ShareContentBuilder;
import com.prinolin.service.thirdplat.ShareHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.main.MainVideoListAty;

import de.greenrobot.event.EventBus;

public class VideoShareAty extends SuperActivity {

    /**
     * These are set only by getIntent and are not saved in the instance state, so they must be
     * assigned before the screen starts.
     */
    private static String videoUrl;
    private static String cropUrl;
    private static String vid;

    private ImageView ivChat;
    private ImageView ivGroup;
    private ImageView ivWeibo;
    private ImageView ivQQ;
    private TextView tvToHome;

    private ShareHelper.ShareModel model;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_share_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        tvToHome = (TextView) findViewById(R.id.tv_note);
        ivChat = (ImageView) findViewById(R.id.iv_wechat);
        ivGroup = (ImageView) findViewById(R.id.iv_group);
        ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
        ivQQ = (ImageView) findViewById(R.id.iv_qq);
    }

    @Override
    protected void initResource() {

        model = new ShareHelper.ShareModel();
        // Values below 5 pick the first share text, and all others pick the second.
        int num = RandomUtil.getRandom(10);
        model.setTitle("来看看我拍的小视频");
        if (num < 5) {
            model.setContent(getResources().getString(R.string.share_title_my_video_1));
        } else {
            model.setContent(getResources().getString(R.string.share_title_my_video_2));
        }

        // The share link is built from the id and the video name. For example, vid 12 and videoUrl
        // clip.mp4 give the query vid=12&v_name=clip.mp4.
        model.setUrl(getShareUrl(videoUrl, vid));

        model.setImg(cropUrl);

        shareHelper = new ShareHelper(this);
        shareHelper.setShareWebUrlModel(model);
        shareHelper.setShareType(ShareContentBuilder.Enum_ShareType.SHARE_VIDEO);

    }

    /**
     * Both values are concatenated as given, with no encoding.
     */
    private String getShareUrl(String videoUrl, String vid) {

        return "http://sandbox-api.voiceapp.example/video_h5/api.php?vid=" + vid + "&v_name=" + videoUrl;
    }

    @Override
    protected void initListener() {

        tvToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the video list is already in the task, finishing returns toward it. Otherwise
                // the list is started and this screen stays open beneath it.
                if (AppManager.getAppManager().isActivityExist(MainVideoListAty.class)) {
                    finish();
                } else {
                    MainVideoListAty.getIntent(VideoShareAty.this);
                }
            }
        });
        //微信
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button shares the same model; only the platform constant differs.
                shareHelper.showCustom(ShareHelper.SharePlat.PLAT_WEICHAT);
            }
        });
        //圈子
        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.showCustom(ShareHelper.SharePlat.PLAT_GROUP);
            }
        });
        //微博
        ivWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.showCustom(ShareHelper.SharePlat.PLAT_WEIBO);
            }
        });
        //QQ
        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.showCustom(ShareHelper.SharePlat.PLAT_QQ);
            }
        });

    }

    public static void getIntent(Activity activity, String videoUrl, String cropUrl, String vid) {
        VideoShareAty.videoUrl = videoUrl;
        VideoShareAty.cropUrl = cropUrl;
        VideoShareAty.vid = vid;
        ActivityAnimator.in2LeftIntent(activity, VideoShareAty.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helper is paused along with the screen and released in onDestroy.
        if (shareHelper != null) {
            shareHelper.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // The refresh event is posted before the screen finishes, so listeners update their lists
        // while this screen closes.
        EventBus.getDefault().post(new Event_VideoRefresh());
        super.finish();
        // Closing the recording and preview screens means going back from here does not return
        // into the capture flow.
        AppManager.getAppManager().finishActivity(VideoRecordAty.class);
        AppManager.getAppManager().finishActivity(VideoPreviewAty.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
    }
}
