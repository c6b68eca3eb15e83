/*
 * Shows a received video's sender name, date and avatar above a list of the video's internal
 * items. The video and the read flag come in through the static fields that getIntent sets, and
 * after recreation the video comes back from the saved Bundle. A swipe-refresh MVC helper loads
 * the items from a data source keyed by the sender uid and video id. The item list itself arrives
 * as an EventBus event. A Timer then posts REFRESH every 3 seconds, and the main-thread handler
 * passes one more item to the adapter each time until the list runs out. Image taps arrive as
 * Event_PtoItem and open an image pager, while text items of URL type open an HTML view.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.VideoInternalInfoAdapter;
import com.prinolin.common.ENUM_INTERNAL_KIND;
import com.prinolin.common.ENUM_VIDEOCONTENT_TYPE;
import com.prinolin.http.video.param.RecvGetInfoByVid;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.model.VideoItemInfo;
import com.prinolin.model.event.Event_PtoItem;
import com.prinolin.service.listviewmvc.datasource.InternalRecvInfoDataSource;
import com.prinolin.service.listviewmvc.loadview.WatchVideoInfoLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.TimeUtils;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.video.lsitfooter.VideoPtoShowView;
import com.prinolin.view.widget.ptoScan.ImagePagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页-视频-查看视频-》接收到的视频
 */
public class WatchRecvInfoAty extends SuperActivity {
    /**
     * Delay and period in milliseconds for the reveal timer: the first tick comes 3000 ms after
     * initResource, then one every 3000 ms.
     */
    private static final int ITEM_SHOW_PERIOD = 3000;
    private static final int REFRESH = 1;
    /**
     * Handed in by getIntent before launch and cleared in onDestroy, so this screen only works
     * when opened through getIntent; a recreated screen reads it back from the saved state.
     */
    private static RecvGetVideo.VideoInfo showVideoInfo;
    private static final String VIDEO_INFO = "VIDEO_INFO";
    /**
     * Read flag from the last getIntent call, handed to adapter.setRead; unlike the video it is
     * not written to the saved Bundle.
     */
    private static boolean isRead;
    private ArrayList<RecvGetVideoByPMCode.VideoInternalInfoContent> data;
    private CustomTopBar topBar;
    private MVCHelper<List<VideoItemInfo>> listViewHelper;
    private VideoInternalInfoAdapter adapter;
    private ListView lvInfo;
    private View lyEmpty;
    private TextView tvName, tvDate;
    private SimpleDraweeView ivHead;
    private RecvGetVideoByPMCode.VideoInfo videoInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    VideoPtoShowView videoPtoShowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads back the video that onSaveInstanceState stored under VIDEO_INFO, replacing
        // whatever the static field holds.
        if (savedInstanceState != null) {
            showVideoInfo = (RecvGetVideo.VideoInfo) savedInstanceState.getSerializable(VIDEO_INFO);
        }
        setContentView(R.layout.activity_watch_recv_info_aty);
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread methods receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayoutView() {
        ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDate = (TextView) findViewById(R.id.tv_date);
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.lv_container);
        lvInfo = (ListView) findViewById(R.id.lv_view);
        lyEmpty = findViewById(R.id.ly_empty);
    }

    @Override
    protected void initResource() {
        adapter = new VideoInternalInfoAdapter(atyContext, null);
        // 设置数据
        tvName.setText(showVideoInfo.getNickname());
        // ctime is a string of epoch milliseconds; Long.valueOf throws NumberFormatException if it
        // is not a whole number.
        tvDate.setText(TimeUtils.millisecs2DateString(Long.valueOf(showVideoInfo.getCtime())));
        if (!Check.isEmpty(showVideoInfo.getPhoto()))
            ivHead.setImageURI(Uri.parse(showVideoInfo.getPhoto()));

        adapter.setRead(isRead);

        // 扫描条目设置
        listViewHelper.setLoadViewFractory(new WatchVideoInfoLoadView());
        // Pull-to-refresh is switched off, so the list is loaded only by the single refresh()
        // below.
        swipeRefreshLayout.setEnabled(false);
        listViewHelper = new MVCSwipeRefreshHelper<List<VideoItemInfo>>(swipeRefreshLayout);
        listViewHelper.setDataSource(new InternalRecvInfoDataSource(showVideoInfo.getUid(), showVideoInfo.getId()));
        listViewHelper.setAdapter(adapter);
        listViewHelper.refresh();

        // The task runs on the Timer's own thread, so it only posts REFRESH; the adapter is
        // touched in the handler on the main thread.
        task = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage();
                message.what = REFRESH;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, ITEM_SHOW_PERIOD, ITEM_SHOW_PERIOD);
    }

    /**
     * The event carries the list item's position and the tapped image's position; the item's image
     * URLs are collected and the pager opens at that image.
     */
    public void onEventMainThread(Event_PtoItem ptoItem) {
        ArrayList<RecvGetInfoByVid.InfoImg> imgs = adapter.getmDatas().get(ptoItem.getItemPosition()).getImgs();
        ArrayList<String> imgList = new ArrayList<>();
        for (RecvGetInfoByVid.InfoImg item : imgs) {
            imgList.add(item.getImg());
        }
        ImagePagerActivity.getIntent(this, ptoItem.getPosition(), imgList, false);
    }

    Timer timer = new Timer();
    TimerTask task;
    private int infoIndex = 1;


    /**
     * 滚动
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message ms) {
            super.handleMessage(ms);
            switch (ms.what) {
                case REFRESH:
                    // Until the item list event has arrived, ticks do nothing and infoIndex stays
                    // put.
                    if (!Check.isEmpty(videoItemInfos)) {
                        // Example with 4 items: ticks pass indices 1, 2 and 3, and on the fourth
                        // tick infoIndex is 4, so the timer is cancelled; index 0 is never passed
                        // here.
                        if (infoIndex >= videoItemInfos.size()) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            break;
                        }
                        adapter.refresh(videoItemInfos.get(infoIndex), false);
                        infoIndex++;
                    }
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                finish();
            }

            @Override
            public void callRightLayout() {
                // Opens the player screen for the same video.
                WatchVideoAty.getIntent(WatchRecvInfoAty.this, showVideoInfo);
            }
        });
        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoItemInfo videoItemInfo = adapter.getData().get(position);
                // Only text items whose content type is URL open a page; taps on other items are
                // ignored.
                if (videoItemInfo.getNote() == ENUM_INTERNAL_KIND.TEXT.value() && videoItemInfo.getContent_type().equals(ENUM_VIDEOCONTENT_TYPE.URL.toString())) {
                    // 打开h5
                    VideoInfoHtmlAty.getIntent(WatchRecvInfoAty.this, videoItemInfo.getContent(), null);
                }
            }
        });
    }

    ArrayList<VideoItemInfo> videoItemInfos;

    /**
     * Keeps the latest posted list; a later post replaces it without resetting infoIndex.
     */
    public void onEventMainThread(ArrayList<VideoItemInfo> videoItemInfos) {
        this.videoItemInfos = videoItemInfos;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(VIDEO_INFO, showVideoInfo);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Right(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static video and cancelling the timer stop further ticks from reaching a
        // destroyed screen.
        showVideoInfo = null;
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null video is ignored and nothing is launched.
     */
    public static void getIntent(Activity activity, RecvGetVideo.VideoInfo t_video, boolean isRead) {
        if (t_video != null) {
            showVideoInfo = t_video;
            WatchRecvInfoAty.isRead = isRead;
            ActivityAnimator.in2LeftIntent(activity, WatchRecvInfoAty.class);
        }
    }
}
