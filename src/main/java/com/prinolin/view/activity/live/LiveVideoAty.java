/*
 * Shows a video detail screen: a pull-to-refresh comment list with the video and a title bar as
 * list headers, share and comment actions, and the firing of codes tied to minutes of playback.
 * getIntent stores the launch arguments in static fields. initResource then reads them to build
 * the minute-to-code map, load the first page of comments and schedule the guide six seconds
 * later. Playback timer events from VideoFragment and the guide's second page both take codes out
 * of codeMap, raise the top bar's note count and post each code once as EventVideoWave. Comments
 * posted from LiveVideoCommentAty come back as EventTopicComment and are inserted locally, and the
 * count rises by one.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.common.common.data.DataKeeper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.listview.PullListView;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.TopicCommentAdapter;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.HelperTCommentList;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.ReqTCommentList;
import com.prinolin.model.event.VideoActionEvent;
import com.prinolin.service.GuidePageService;
import com.prinolin.service.thirdplat.ShareContentBuilder;
import com.prinolin.service.thirdplat.ShareHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.activity.live.listheader.LiveVideoHeader;
import com.prinolin.view.activity.live.listheader.LiveVideoTitelHeader;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.dialog.DialogNote;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频详情
 */
public class LiveVideoAty extends SuperFragmentActivity {

    /**
     * noteNum counts the codes fired so far and is shown on the top bar; cNum is the comment total
     * shown as "(n)".
     */
    private int noteNum = 0, cNum = 0;
    private CustomTopBar topBar;
    private FrameLayout listLayout;
    private TextView tvTitle, tvCNum, tvComment;
    private View includeTitle;
    /**
     * Pull list that pages comments through httpRequest; its ListView is handed to the getListView
     * callback and kept in mListView.
     */
    private PullListView<RecvTCommentList.CommentInfo> listContainer;
    private ListView mListView;
    private LiveVideoTitelHeader videoTitelHeader;
    private TopicCommentAdapter adapter;
    private ShareHelper.ShareModel model;
    private LiveVideoHeader liveVideoHeader;
    private ShareHelper shareHelper;
    /**
     * DataKeeper file and key that record whether the user chose never to see the speaker tip
     * again.
     */
    private static String DATA_FILENAME = "LIVEVIDEOATY", DATA_NOTE = "DIALOG_FIRST";
    private View viewGuide;  //引导层
    /**
     * Runs the delayed guide step; onDestroy clears its pending callbacks.
     */
    private Handler guideHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the EventBus subscription made before the base onCreate runs; the
        // subscription lasts until onDestroy unregisters it.
        setContentView(R.layout.activity_live_detail_aty);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isScreenPortrait() {
        return true;
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        listLayout = (FrameLayout) findViewById(R.id.lv_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCNum = (TextView) findViewById(R.id.tv_cnum);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        includeTitle = findViewById(R.id.include_title);
        includeTitle.setVisibility(View.GONE);
        viewGuide = this.findViewById(R.id.layout_guide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shareHelper exists only after the share button has been tapped once; hiding its progress
        // bar here keeps the bar from staying visible when this screen resumes.
        if (shareHelper != null) {
            shareHelper.hideProgressBar();
        }
    }

    @Override
    protected void initResource() {
        // Builds the minute-to-code map from the static codeList; the map is null when the list is
        // null or empty, and a null map turns off code firing.
        codeMap = transCodeList(codeList);
        if (title == null) {
            title = "视频花絮";
        }
        listContainer = new PullListView<RecvTCommentList.CommentInfo>(atyContext) {

            @Override
            public PullToRefreshBase.Mode getRefreshMode() {
                // BOTH allows pull-down refresh and pull-up loading of the next page.
                return PullToRefreshBase.Mode.BOTH;
            }

            @Override
            public int getListViewLayoutId() {
                return R.layout.listview_video_comment;
            }

            @Override
            public int getSwipeRefreshId() {
                return 0;
            }

            @Override
            public int getListViewId() {
                return R.id.lv_view;
            }

            @Override
            public void getListView(ListView listView) {
                mListView = listView;
            }

            @Override
            public void getDataNull(boolean isRefresh) {

            }

            @Override
            public CommonSwipeAdapter<RecvTCommentList.CommentInfo> getAdapter(Context context) {
                adapter = new TopicCommentAdapter(atyContext, null);
                return adapter;
            }

            @Override
            public void getDataFromServer(int page) {
                // The page number chosen by the list goes straight into the request, so the list
                // itself drives paging.
                httpRequest(page);
            }

            @Override
            public void getDataFromLocal() {

            }
        };
        // The header calls below use mListView, which the getListView callback must have set by
        // this point.
        listLayout.addView(listContainer.getView());
        videoTitelHeader = new LiveVideoTitelHeader(atyContext);
        liveVideoHeader = new LiveVideoHeader(LiveVideoAty.this);
        // The add order fixes the positions: the video header is item 0 and the title header is
        // item 1, which the scroll listener relies on.
        mListView.addHeaderView(liveVideoHeader);
        mListView.addHeaderView(videoTitelHeader);

        videoTitelHeader.setTitle(title);
        tvTitle.setText(title);
        // Starts the first comment load without a pull gesture.
        listContainer.onRefresh(null);
        //引导页
        guideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 6000 ms after setup, runs the guide and places the video controller again.
                guidePage();
                liveVideoHeader.refreshControllerLoc();
            }
        }, 6000);

    }

    /**
     * 显示引导页
     */
    private void guidePage() {
        // GuidePageService picks which callback runs; every branch except the second page shows
        // the speaker tip.
        GuidePageService.run(new GuidePageService.CallBack() {
            @Override
            public void showFirstPage() {
                showNoteDialog();
            }

            @Override
            public void showSecondPage() {
                viewGuide.setVisibility(View.VISIBLE);
                try {
                    // The second page fires the minute-1 code at once, the same way the timer
                    // does: it raises the badge, removes the entry so the timer won't fire it
                    // again, then posts it. When codeMap is null, get throws and the empty catch
                    // skips the firing.
                    String code = codeMap.get(1);
                    if (code != null) {
                        topBar.withNoteNum(++noteNum);
                        codeMap.remove(1);
                        EventBus.getDefault().post(new EventVideoWave(code));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void showThirdPage() {
                showNoteDialog();
            }

            @Override
            public void pass() {
                showNoteDialog();
            }
        });
    }

    /**
     * 显示提示
     */
    private void showNoteDialog() {
        try {
            // The tip shows while the stored flag is false, which is the default when nothing has
            // been saved.
            final DataKeeper dataKeeper = new DataKeeper(atyContext, DATA_FILENAME);
            boolean isFirst = dataKeeper.get(DATA_NOTE, false);
            if (!isFirst) {
                final DialogNote dialogNote = new DialogNote(LiveVideoAty.this);
                dialogNote.withTitle("独乐乐不如众乐乐").withContent("播放视频时用扬声器外放，然后邀请旁边好友下载安装并打开APP,即可让好友们’听‘视频中的惊喜哟！")
                        .withCancelText(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only "don't remind" saves the flag; the confirm button just
                                // dismisses, so the tip comes back on the next run.
                                dataKeeper.put(DATA_NOTE, true);
                                dialogNote.dismiss();
                            }
                        }, "不在提醒").withConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNote.dismiss();
                    }
                }, "我知道了").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void httpRequest(final int page) {

        ReqTCommentList bean = new ReqTCommentList();
        // bid and mid come from the static launch arguments.
        bean.setBid(bid);
        bean.setMid(mid);
        bean.setPage(page);
        new HelperTCommentList(atyContext)
                .setReqParam(bean).setCallBack(new SuperHttpHelper.CallBack<RecvTCommentList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String err) {

            }

            @Override
            public void onSuccess(RecvTCommentList bean) {
                // The same page is passed back so the list can tell a refresh from loading the
                // next page.
                listContainer.onGetDataSuccess(page, bean.getCommentInfo());
                // The total is the server's sum parsed as an integer, not the size of the loaded
                // page.
                cNum = Integer.valueOf(bean.getSumInfo().getSum());
                updateCNum();
            }

            @Override
            public void onFail(boolean isServer) {
                // Failures are reported with the same page so the list can end that load.
                listContainer.onGetDataFailure(page);
            }

            @Override
            public void onFinally() {

            }
        }).onAction();

    }

    private void updateCNum() {
        // For example, cNum 12 shows "(12)" in both the bottom bar and the title header.
        tvCNum.setText("(" + cNum + ")");
        if (videoTitelHeader != null) {
            videoTitelHeader.setTvCommentNum("(" + cNum + ")");
        }
    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                GuidePageService.toThridPage();
                finish();
            }

            @Override
            public void callRightLayout() {
                // The share model and helper are built once from the static imgUrl, title and
                // path, then reused on later taps.
                if (model == null) {
                    model = new ShareHelper.ShareModel();
                    model.setImg(imgUrl);
                    model.setTitle(title);
                    model.setUrl(path);
                }
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(LiveVideoAty.this);
                    shareHelper.setShareType(ShareContentBuilder.Enum_ShareType.SHARE_WEB).setShareWebUrlModel(model);
                }
                shareHelper.show();
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting needs a logged-in user; when there is no self info, a dialog offers
                // login instead of opening the comment screen.
                if (DaoSelf.getInstance().getSelfInfo() == null) {
                    final DialogNote dialogNote = new DialogNote(atyContext);
                    dialogNote.withTitle("未登录账户")
                            .withContent("您还未登录本应用，登录后才能进行评论，是否现在前往呢？")
                            .withConfirmClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LoginAty.getIntent(LiveVideoAty.this, LoginAty.Enum_Source.OTHERS);
                                    dialogNote.dismiss();
                                }
                            }, "立即前往")
                            .withCancelText(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNote.dismiss();
                                }
                            }, "取消").show();
                } else {
                    // A comment sent there comes back here as EventTopicComment.
                    LiveVideoCommentAty.getIntent(LiveVideoAty.this, mid, bid);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                Log.d("LISTVIEW", "FirstVisibleItem:" + firstVisibleItem + " VisibleItemCount:" + visibleItemCount);

                // firstVisibleItem 0 means the video header is still at the top, so the controller
                // location is refreshed while it moves.
                if (firstVisibleItem < 1 && liveVideoHeader != null) {
                    liveVideoHeader.refreshControllerLoc();
                }
                // At 2 or more, both headers have scrolled off, so the pinned title is shown in
                // their place; at 0 or 1 it is hidden.
                if (firstVisibleItem > 1) {
                    includeTitle.setVisibility(View.VISIBLE);
                } else {
                    includeTitle.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initDefaultFragment() {

    }

    /**
     * Launch arguments are written by getIntent into static fields shared by all instances, so a
     * later getIntent overwrites them.
     */
    private static ArrayList<String> codeList;
    private static String path;
    private HashMap<Integer, String> codeMap;
    private static int position;
    private static int mid;
    private static String msg;
    private static String title;
    private static int bid;
    /**
     * Wave minutes in codeList order, filled by transCodeList and scanned by getSeekMinute.
     */
    private static int[] waveMinutes;
    private static String imgUrl;

    /**
     * Stores the arguments before starting the activity because initResource reads them from these
     * static fields; it also marks this wave record as read.
     */
    public static void getIntent(Activity activity, int position, int mid, String path, String codeList, String msg, String title,
                                 int bid, String imgUrl) {

        LiveVideoAty.path = path;
        LiveVideoAty.position = position;
        LiveVideoAty.codeList = str2List(codeList);
        LiveVideoAty.mid = mid;
        LiveVideoAty.msg = msg;
        LiveVideoAty.title = title;
        LiveVideoAty.bid = bid;
        LiveVideoAty.imgUrl = imgUrl;
        HelperDaoLiveWave.updateRead(mid, true);
        ActivityAnimator.in2LeftIntent(activity, LiveVideoAty.class);
    }


    /**
     * For example, "1:a;5:b" gives ["1:a", "5:b"]; null or an empty string gives null.
     */
    private static ArrayList<String> str2List(String codeList) {

        ArrayList<String> list = null;
        if (codeList != null && !codeList.isEmpty()) {
            String[] str = codeList.split(";");
            list = new ArrayList<String>();
            for (String sr : str) {
                list.add(sr);
            }
        }
        return list;
    }

    /**
     * Answers a start request with a VideoActionEvent carrying this video's path.
     */
    public void onEventMainThread(VideoStartEvent event) {
        VideoActionEvent ac = new VideoActionEvent();
        ac.setVideoPath(path);
        EventBus.getDefault().post(ac);
    }


    /**
     * Builds a comment from the user's own info and the event's cid and text, then adds it to the
     * list and raises the count without reloading.
     */
    public void onEventMainThread(LiveTopicAty.EventTopicComment event) {
        RecvTCommentList.CommentInfo info = new RecvTCommentList.CommentInfo();
        RecvTCommentList.CommentInfo.UserInfo uif = new RecvTCommentList.CommentInfo.UserInfo();
        uif.setNickname(HelperDaoSelfInfo.getSelfInfo().getNickname());
        uif.setPhoto(HelperDaoSelfInfo.getSelfInfo().getHeadurl());
        info.setCid(event.getCid());
        info.setMsg(event.getContent());
        info.setUid(HelperDaoSelfInfo.getSelfUid());
        info.setUserInfo(uif);
        info.setMid(String.valueOf(mid));
        listContainer.itemAdd(info, true);
        cNum++;
        updateCNum();
    }

    public void onEventMainThread(VideoFragment.EventVideoFragment event) {

        // Only an expand event opens the landscape screen; collapse is handled by
        // LiveVideoExpandAty.
        if (event != null && event.isExpand()) {
            //点击了展开大图
            ActivityAnimator.nor_toIntent(LiveVideoAty.this, LiveVideoExpandAty.class);
        }

    }

    /**
     * 相应视频播放的事件
     */
    public void onEventMainThread(VideoFragment.EventVideoTimer event) {
        Log.d("VIDEO", "DURATION:" + event.getTotal() + " CURRENT:" + event.getCurrent());
        int curMinute = 0;
        if (codeMap != null) {
            //毫秒转化为分钟
            float minutePrecision = event.getCurrent() / (float) 1000 / 60;
            curMinute = (int) minutePrecision;
            // getSeekMinute returns -1 when no wave is due, and get(-1) then finds no code unless
            // one was keyed -1.
            int seekMinute = getSeekMinute(curMinute);
            String code = codeMap.get(seekMinute);
            if (code != null) {
                topBar.withNoteNum(++noteNum);
                // Removing the entry makes each code fire once, however many timer events follow.
                codeMap.remove(seekMinute);
                EventBus.getDefault().post(new EventVideoWave(code));
            }

        }
    }

    /**
     * 获取应该所在时间点的波动值
     */
    private int getSeekMinute(int curMinute) {
        // Returns the first wave minute, in list order, that curMinute has reached and whose code
        // has not fired yet, or -1 when none is found. For example, waves {1, 5} and curMinute 2
        // give 1 (once), then -1 until minute 5.
        if (waveMinutes == null || waveMinutes.length == 0) return -1;
        for (int minute : waveMinutes) {
            if (minute <= curMinute && codeMap.containsKey(minute)) {
                return minute;
            }
        }
        return -1;
    }

    /**
     * Each entry is "minute:code"; for example, "3:abc" sets waveMinutes[i] to 3 and maps 3 to
     * "abc". For a repeated minute, the map keeps the later code. A null or empty list returns
     * null and leaves the static waveMinutes as it was.
     */
    public static HashMap<Integer, String> transCodeList(ArrayList<String> codeList) {
        HashMap<Integer, String> codeMap = new HashMap<Integer, String>();
        if (Check.isEmpty(codeList)) {
            codeMap = null;
        } else {
            int i = 0;
            waveMinutes = new int[codeList.size()];
            for (String str : codeList) {
                String[] result = str.split(":");
                waveMinutes[i] = Integer.valueOf(result[0]);
                codeMap.put(waveMinutes[i], result[1]);
                i++;
            }
        }
        return codeMap;
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out-right animation pairs with the slide-in-left used by getIntent.
        ActivityAnimator.finishOut2Right(atyContext);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending guide runnable so it can't touch views after destroy.
        guideHandler.removeCallbacksAndMessages(null);
        if (shareHelper != null)
            shareHelper.release();
        // Clears the action event held statically by VideoFragment.
        VideoFragment.setVideoActionEvent(null);
        // Reports the launch position back through a LiveAty.EventLiveListItem event.
        EventBus.getDefault().post(new LiveAty.EventLiveListItem(position));
        EventBus.getDefault().unregister(this);
    }

    public static class VideoStartEvent {

    }

    /**
     * Carries one fired code to EventBus subscribers.
     */
    public static class EventVideoWave {
        public EventVideoWave(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String code;
    }

}
