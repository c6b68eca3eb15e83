/*
 * Live room screen: a pull-to-refresh list of live items for the program id in the static pid,
 * plus a sound-wave listener that turns decoded codes into list items. initResource connects the
 * list helper to a data source for pid and builds the decode service. onResume starts listening
 * and onPause stops it. EventBus events update read marks, forward codes heard on the video
 * screen, and add a brand banner header, which also starts the beginner guide. The back button and
 * list taps go through GuidePageService as well, so the current guide step decides whether they
 * act.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.android.log.Log;
import com.qualalix.mylistview.CompatOnItemClickListener;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.LiveVoiceAdapter;
import com.prinolin.common.EnumVoiceType;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.service.GuidePageService;
import com.prinolin.service.listviewmvc.datasource.LiveProDataSource;
import com.prinolin.service.listviewmvc.loadview.LiveListLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.service.wave.SceneInfoWaveService;
import com.prinolin.service.wave.WaveDecodeService;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.listheader.LiveListHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 直播间
 */
public class LiveAty extends SuperFragmentActivity {

    private static final String TAG = "LIVEATY";
    private CustomTopBar topBar;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LiveVoiceAdapter listAdapter;
    private MVCHelper<List<T_LiveItem>> listViewHelper;
    private LiveListHeader liveListHeader; //列表头
    /**
     * 声波解码服务
     */
    private WaveDecodeService waveDecodeService;
    /**
     * Static so getIntent can set it before the activity exists. onCreate restores it from saved
     * state, and onDestroy clears it.
     */
    private static String pid;

    /**
     * Bundle key under which pid is saved and restored.
     */
    private final String STATE_DATA_PID = "STATE_DATA_PID";

    /**
     * 品牌广告信息
     */
    private List<RecvPrmInfo.BrandInfo> brandInfos;

    /**
     * 新手引导
     */
    private View layoutGuide; //引导层根布局
    private View layoutGuideItem; //彩蛋引导
    private ImageView ivGuideCircle; //中心按钮
    private int guideSetp; //新手引导控制步骤
    /**
     * Set once the banner header has been added. From then on, each onResume runs the guide check
     * again.
     */
    private boolean isDataLoad = false; //是否数据加载完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored first, before super.onCreate, because after the process is recreated the static
        // pid would be null when the data source is built from it.
        if (savedInstanceState != null) {
            pid = savedInstanceState.getString(STATE_DATA_PID);
        }
        setContentView(R.layout.activity_live_aty);
        super.onCreate(savedInstanceState);
        // Registration lets the public onEventMainThread methods receive posted events until
        // onDestroy unregisters this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isScreenPortrait() {
        return true;
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.lv_container);
        listView = (ListView) findViewById(R.id.lv_view);

        layoutGuide = findViewById(R.id.layout_guide);
        layoutGuideItem = findViewById(R.id.layout_guide_item);
        ivGuideCircle = (ImageView) findViewById(R.id.iv_circle_center);
    }

    @Override
    protected void initDefaultFragment() {
    }

    @Override
    protected void initResource() {
        // Starts with no data. The MVC helper fills the adapter from LiveProDataSource.
        listAdapter = new LiveVoiceAdapter(atyContext, null);
        // A static call on MVCHelper, made before the helper below is built.
        MVCHelper.setLoadViewFractory(new LiveListLoadView());
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new LiveProDataSource(pid));
        listViewHelper.setAdapter(listAdapter);
        // Starts the first load right away, with the pid known at this point.
        listViewHelper.refresh();

        // Only builds the service. Listening starts in onResume.
        waveDecodeService();
    }

    /**
     * 新手指导
     */
    private void guidePage() {
        GuidePageService.run(new GuidePageService.CallBack() {
            @Override
            public void showFirstPage() {
                layoutGuideItem.setVisibility(View.GONE);
                layoutGuide.setVisibility(View.VISIBLE);
            }

            @Override
            public void showSecondPage() {
                layoutGuideItem.setVisibility(View.GONE);
                layoutGuide.setVisibility(View.GONE);
            }

            @Override
            public void showThirdPage() {
                layoutGuide.setVisibility(View.GONE);
                layoutGuideItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void pass() {

            }
        });
    }

    /**
     * 创建声波解码服务
     */
    private void waveDecodeService() {
        // The service is kept for this screen's lifetime and switched on and off by onResume and
        // onPause. Each code it reports goes to handleWaveCode.
        waveDecodeService = new WaveDecodeService(this) ;
        waveDecodeService.setEventCallBack(new WaveDecodeService.EventCallBack() {
            @Override
            public void getCode(String waveCode) {
                handleWaveCode(waveCode);
            }

            @Override
            public void error(int code) {

            }
        });
    }

    @Override
    protected void initListener() {
        // The back button leaves only on guide step two or after the guide. On steps one and three
        // the tap does nothing.
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                GuidePageService.run(new GuidePageService.CallBack() {
                    @Override
                    public void showFirstPage() {

                    }

                    @Override
                    public void showSecondPage() {
                        finish();
                    }

                    @Override
                    public void showThirdPage() {

                    }

                    @Override
                    public void pass() {
                        finish();
                    }
                });
            }

            @Override
            public void callRightLayout() {

            }
        });

        // Tapping the centre button hides the item guide and ends the guide through over().
        ivGuideCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGuideItem.setVisibility(View.GONE);
                GuidePageService.over();
            }
        });

        // Every item tap hides the item guide. The item opens on step two, on step three (which
        // also ends the guide) or after the guide. On step one the tap does nothing.
        listView.setOnItemClickListener(new CompatOnItemClickListener<T_LiveItem>() {
            @Override
            public void onItemClick(View view, final T_LiveItem item, final int position) {
                layoutGuideItem.setVisibility(View.GONE);
                GuidePageService.run(new GuidePageService.CallBack() {
                    @Override
                    public void showFirstPage() {

                    }

                    @Override
                    public void showSecondPage() {
                        itemClick(item, position);
                    }

                    @Override
                    public void showThirdPage() {
                        itemClick(item, position);
                        GuidePageService.over();
                    }

                    @Override
                    public void pass() {
                        itemClick(item, position);
                    }
                });
            }
        });
    }

    private void itemClick(T_LiveItem item, int position) {
        // The tag must be a numeric string, since Integer.valueOf throws otherwise. Types other
        // than these three open nothing.
        //根据tag启动不同的webView
        EnumVoiceType type = EnumVoiceType.get(Integer.valueOf(item.getTag()));
        switch (type) {
            case HTML:
                // The H5 page gets the item's url with mid appended as a query parameter. The list
                // position is passed along with it.
                LiveH5Aty.getIntent(LiveAty.this, position,
                        item.getMid(),
                        item.getUrl() + "?mid=" + item.getMid(),
                        item.getTitle(),
                        item.getImg());
                break;
            case VIDEO:
                LiveVideoAty.getIntent(LiveAty.this, position,
                        item.getMid(),
                        item.getUrl(), item.getVideorecode(),
                        item.getMsg(),
                        item.getTitle(),
                        0,
                        item.getImg());
                break;
            case TOPIC:
                // The topic screen receives mid converted to a string.
                LiveTopicAty.getIntent(LiveAty.this, position, String.valueOf(item.getMid()),
                        item.getMsg());
                break;
        }
    }

    /**
     * 通过获取到的节目码，提交到场景服务，返回后更新节目列表数据。
     */
    public void handleWaveCode(String waveCode) {
        // Sends the current pid and the code to the scene service, which is started with action().
        // Only the sceneAdd callback is handled here.
        new SceneInfoWaveService(LiveAty.pid, waveCode, new SceneInfoWaveService.CallBack() {
            @Override
            public void sceneAdd(T_LiveItem sceneItem) {
                try {
                    List<T_LiveItem> datas = listAdapter.getData();
                    // The toast appears only for an item not already in the list, compared with
                    // equals.
                    if (!datas.contains(sceneItem)) {
                        toastor.showToast("发现新彩蛋");
                    }
                    // An item already at the top is left alone. Otherwise its earlier copy,
                    // matched by equals, is removed and the item is added again. Any exception
                    // here is logged.
                    if (datas == null || datas.size() <= 0 || !datas.get(0).equals(sceneItem)) {
                        listAdapter.getData().remove(sceneItem); //移除已存在项，重新添加到前排。
                        listAdapter.refresh(sceneItem, true); //将获得的项添加到数据列表
                    }
                } catch (Exception e) {
                    Log.e(TAG, "sceneAdd " + sceneItem.getMid() + ": " + e);
                }
            }
        }).action();
    }

    /**
     * 从webView界面返回时，更新未读图标
     */
    public void onEventMainThread(EventLiveListItem item) {
        // -1 means no item. The posted position is the list position, header rows included, so
        // with the banner header position 3 marks data item 2.
        if (item != null && item.getPosition() != -1) {
            listAdapter.getData().get(item.getPosition() - listView.getHeaderViewsCount()).setIsRead(1);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从视屏响应频率返回
     */
    public void onEventMainThread(LiveVideoAty.EventVideoWave item) {
        // A code heard on the video screen is handled as if it had been decoded here. This
        // screen's own listening is stopped while that screen is in front, because onPause calls
        // exit.
        handleWaveCode(item.getCode());
    }

    /**
     * 事件总线
     */
    public static class EventLiveListItem {
        private int position;

        public EventLiveListItem(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because pid is static and is cleared in onDestroy. onCreate reads it back.
        outState.putString(STATE_DATA_PID, pid);
        Log.d(TAG, "on SaveInstanceState  pid: " + pid);
    }

    /**
     * Starting LiveAty through this method is what sets pid. The same value also goes to the
     * animator helper.
     */
    public static void getIntent(Activity activity, String pid) {
        LiveAty.pid = pid;
        ActivityAnimator.in2LeftIntent(activity, LiveAty.class, pid);
    }

    /**
     * A RecvPrmInfo event re-posts the brand list already held, so subscribers to that list, this
     * screen included, receive it again.
     */
    public void onEventMainThread(RecvPrmInfo event) {
        //重新分发已获取的品牌广告信息
        if (brandInfos != null) {
            EventBus.getDefault().post(brandInfos);
        }
    }

    /**
     * The header is added only while none exists and the list is non-empty. A later list only
     * replaces brandInfos. Adding the header also marks the data as loaded and runs the guide
     * check.
     */
    public void onEventMainThread(List<RecvPrmInfo.BrandInfo> brandInfos) {
        this.brandInfos = brandInfos;

        //添加广告位
        if (liveListHeader == null && !brandInfos.isEmpty()) {
            liveListHeader = new LiveListHeader(this);
            listView.addHeaderView(liveListHeader);

            isDataLoad = true;
            guidePage();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Right(atyContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening whenever the screen leaves the foreground. onResume starts it again, so
        // decoding runs only while this screen is in front.
        waveDecodeService.exit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isDataLoad) { //数据加载完之后可显示新手引导
            guidePage();
        }

        waveDecodeService.action();
    }

    @Override
    protected void onDestroy() {
        // Clears the static pid, unregisters from EventBus and shuts down the list helper before
        // the base teardown runs.
        pid = null;
        EventBus.getDefault().unregister(this);
        listViewHelper.destory();
        super.onDestroy();
        Log.d("VIEW", "onDestroy...");
    }
}
