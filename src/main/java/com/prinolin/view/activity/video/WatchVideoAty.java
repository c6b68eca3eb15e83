/*
 * Plays a video in a VideoFragment placed in frame_video, with the owner's name, date and avatar
 * and a list of the video's internal items below it. The video comes in through a static field set
 * by getIntent, or from the saved Bundle after recreation, and is converted by
 * HttpToView.http2View before use. The items arrive as an EventBus list. Each EventVideoTimer that
 * reaches this screen passes the next item, from index 1, to the adapter. When a VideoStartEvent
 * arrives, the screen posts a VideoActionEvent carrying the video name as the path. The top bar's
 * right button builds a share model once and shows the share dialog.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.common.common.utils.RandomUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.VideoInternalInfoAdapter;
import com.prinolin.common.ENUM_INTERNAL_KIND;
import com.prinolin.common.ENUM_VIDEOCONTENT_TYPE;
import com.prinolin.dao.transfer.HttpToView;
import com.prinolin.http.video.param.RecvGetInfoByVid;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.model.VideoItemInfo;
import com.prinolin.model.event.Event_PtoItem;
import com.prinolin.model.event.VideoActionEvent;
import com.prinolin.service.listviewmvc.datasource.InternalInfoDataSource;
import com.prinolin.service.listviewmvc.loadview.WatchVideoLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.service.service.WaveParseService;
import com.prinolin.service.thirdplat.ShareContentBuilder;
import com.prinolin.service.thirdplat.ShareHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.TimeUtils;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.LiveVideoAty;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.widget.ptoScan.ImagePagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-视频-查看视频
 */
public class WatchVideoAty extends SuperFragmentActivity {
    /**
     * Set by getIntent, replaced by the converted copy in initResource and cleared in onDestroy.
     */
    private static RecvGetVideo.VideoInfo showVideoInfo;
    private static final String TAG_TASK_FRAGMENT = "LiveVideoHeader";
    private VideoFragment videoFragment;
    private CustomTopBar topBar;
    private SimpleDraweeView ivHead;
    private TextView tvName, tvDate;
    private ListView lvInfo;
    private MVCHelper<List<VideoItemInfo>> listViewHelper;
    private VideoInternalInfoAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String VIDEO_INFO = "VIDEO_INFO";
    private ShareHelper shareHelper;
    private ShareHelper.ShareModel model;


    /**
     * Builds the share link by appending the video id and the video name as query parameters.
     */
    private String getShareUrl(String videoUrl, String vid) {
        return "http://sandbox-api.example/video_h5/api.php?vid=" + vid + "&v_name=" + videoUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Any failure while reading the Bundle is swallowed, leaving the static field
            // unchanged.
            try {
                showVideoInfo = (RecvGetVideo.VideoInfo) savedInstanceState.getSerializable(VIDEO_INFO);
            } catch (Exception e) {

            }
        }
        setContentView(R.layout.activity_watch_video_aty);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Stops WaveParseService whenever this screen is created.
        Intent intent = new Intent(this, WaveParseService.class);
        stopService(intent);
    }

    @Override
    protected void initDefaultFragment() {
        // replace swaps out any fragment already in frame_video; commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        videoFragment = new VideoFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_video, videoFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean isScreenPortrait() {
        return false;
    }

    @Override
    protected void initLayoutView() {
        ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDate = (TextView) findViewById(R.id.tv_date);
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.lv_container);
        lvInfo = (ListView) findViewById(R.id.lv_view);
    }

    @Override
    protected void initResource() {
        adapter = new VideoInternalInfoAdapter(atyContext, null);
        // Every later read of showVideoInfo, including sharing and the start-event reply, uses
        // this converted object.
        showVideoInfo = HttpToView.http2View(showVideoInfo);
        // 扫描条目设置
        listViewHelper.setLoadViewFractory(new WatchVideoLoadView());
        swipeRefreshLayout.setEnabled(false);
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        // The data source is keyed by the owner uid and video id, as on the received-video screen
        // but with InternalInfoDataSource.
        listViewHelper.setDataSource(new InternalInfoDataSource(showVideoInfo.getUid(), showVideoInfo.getId()));
        listViewHelper.setAdapter(adapter);
        listViewHelper.refresh();
        // Any exception here, such as a non-numeric ctime, is swallowed, so the header keeps
        // whatever fields were set before it.
        try {
            // 设置数据
            tvName.setText(showVideoInfo.getNickname());
            tvDate.setText(TimeUtils.millisecs2DateString(Long.parseLong(showVideoInfo.getCtime())));
            if (!Check.isEmpty(showVideoInfo.getPhoto()))
                ivHead.setImageURI(Uri.parse(showVideoInfo.getPhoto()));
        } catch (Exception e) {

        }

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
                // The model and the helper are built on the first tap and reused, so the random
                // choice of text is made only once per screen instance.
                if (model == null) {
                    model = new ShareHelper.ShareModel();
                    model.setImg(showVideoInfo.getV_banner());
                    model.setUrl(getShareUrl(showVideoInfo.getV_name(), showVideoInfo.getId()));
                    int num = RandomUtil.getRandom(10);
                    model.setTitle("分享一个小视频");
                    // Numbers below 5 pick the first share text, any other number the second.
                    if (num < 5) {
                        model.setContent(getResources().getString(R.string.share_title_watching_video_1));
                    } else {
                        model.setContent(getResources().getString(R.string.share_title_watching_video_2));
                    }
                }
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(WatchVideoAty.this);
                    shareHelper.setShareType(ShareContentBuilder.Enum_ShareType.SHARE_VIDEO)
                            .setShareWebUrlModel(model);
                }
                shareHelper.show();

            }
        });
        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the received-video screen, the tapped item is fetched through
                // adapter.getItem.
                VideoItemInfo videoItemInfo = adapter.getItem(position);
                if (videoItemInfo.getNote() == ENUM_INTERNAL_KIND.TEXT.value() && videoItemInfo.getContent_type().equals(ENUM_VIDEOCONTENT_TYPE.URL.toString())) {
                    // 打开h5
                    VideoInfoHtmlAty.getIntent(WatchVideoAty.this, videoItemInfo.getContent(), null);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(VIDEO_INFO, showVideoInfo);
    }

    /**
     * Replies to the start event with the video name as the path to play.
     */
    public void onEventMainThread(LiveVideoAty.VideoStartEvent videoStartEvent) {
        VideoActionEvent videoActionEvent = new VideoActionEvent();

        videoActionEvent.setVideoPath(showVideoInfo.getV_name());
        EventBus.getDefault().post(videoActionEvent);
    }

    /**
     * Collects the tapped item's image URLs and opens the pager at the tapped image's position.
     */
    public void onEventMainThread(Event_PtoItem ptoItem) {
        ArrayList<RecvGetInfoByVid.InfoImg> imgs = adapter.getmDatas().get(ptoItem.getItemPosition()).getImgs();
        ArrayList<String> imgList = new ArrayList<>();
        for (RecvGetInfoByVid.InfoImg item : imgs) {
            imgList.add(item.getImg());
        }
        ImagePagerActivity.getIntent(this, ptoItem.getPosition(), imgList, false);
    }

    /**
     * Index 0 is skipped, so the first item passed on a timer event is the second in the list.
     */
    private int itemIndex = 1;//从1 开始

    ArrayList<VideoItemInfo> videoItemInfos;

    public void onEventMainThread(ArrayList<VideoItemInfo> videoItemInfos) {
        this.videoItemInfos = videoItemInfos;

    }

    /**
     * Each event advances one item; once itemIndex reaches the list size, further events do
     * nothing, and any exception is swallowed.
     */
    public void onEventMainThread(VideoFragment.EventVideoTimer eventVideoTimer) {
        ArrayList<VideoItemInfo> videoItemInfos = this.videoItemInfos;
        try {
            if (videoItemInfos != null)
                if ((itemIndex < videoItemInfos.size())) {
                    VideoItemInfo videoItemInfo = videoItemInfos.get(itemIndex);
                    itemIndex++;
                    adapter.refresh(videoItemInfo, false);
                }
        } catch (Exception e) {

        }


    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Right(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes onStop to the share helper only if it has been created by a share tap.
        if (shareHelper != null) {
            shareHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showVideoInfo = null;
        // Detaches the action event from the fragment created in initDefaultFragment.
        videoFragment.setVideoActionEvent(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null video is ignored and no screen is launched.
     */
    public static void getIntent(Activity activity, RecvGetVideo.VideoInfo t_video) {
        if (t_video != null) {
            showVideoInfo = t_video;
            ActivityAnimator.in2LeftIntent(activity, WatchVideoAty.class);
        }
    }
}
