/*
 * Shows the received items as a list of T_Video rows, loaded by an MVCHelper that joins
 * RecvInfoDataSource to RecvInfoListAdapter inside a SwipeRefreshLayout whose pull gesture is
 * switched off. onCreate registers the fragment on the default EventBus, and onDestroy tears down
 * the helper and unregisters it. A reload can come from an Event_HandleWave, from the fragment
 * being shown again, or from onResume. Before each of these reloads, the adapter gets a refresh
 * flag and the range of rows now on screen. Tapping a row marks it read in the database and opens
 * WatchRecvInfoAty.
 */
package com.prinolin.view.activity.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.shizhefei.mvc.MVCHelper;
import com.prinolin.R;
import com.prinolin.adapter.RecvInfoListAdapter;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.dao.transfer.DbToView;
import com.prinolin.model.event.Event_HandleWave;
import com.prinolin.service.listviewmvc.datasource.RecvInfoDataSource;
import com.prinolin.service.listviewmvc.loadview.InternalInfoLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.view.activity.base.SuperFragment;
import com.prinolin.view.activity.video.WatchRecvInfoAty;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用戶接收信息列表
 */
public class RecvInfoListFragment extends SuperFragment {
    private View mMainView;
    private ListView lvRecvInfoList;
    private RecvInfoListAdapter adapter;
    private MVCHelper<List<T_Video>> listViewHelper;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver Event_HandleWave to onEventMainThread on the main
        // thread; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_recv_info_list, container, false);

        initLayout();
        return mMainView;
    }

    private void initLayout() {
        // The view with id lv_container is the SwipeRefreshLayout that initResource needs to build
        // the helper, so it is looked up before initResource runs.
        swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.lv_container);
        lvRecvInfoList  = (ListView) mMainView.findViewById(R.id.lv_recv_info_list);

        initResource();
        initListener();
    }

    private void initResource() {
        // The adapter starts with no data; the helper fills it once setAdapter and refresh have
        // run.
        adapter = new RecvInfoListAdapter(atyContext, null);
        // The load view factory is set through a static MVCHelper call, before the helper is built
        // two lines below; VideoListFragment sets its own factory the same way.
        MVCHelper.setLoadViewFractory(new InternalInfoLoadView());

        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        // With the pull gesture off, the list reloads only through the refresh calls in this
        // class.
        swipeRefreshLayout.setEnabled(false);//取消下拉刷新
        listViewHelper.setDataSource(new RecvInfoDataSource());
        listViewHelper.setAdapter(adapter);
        listViewHelper.refresh();
    }

    private void initListener() {
        lvRecvInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into the adapter's current data
                // list.
                T_Video video = adapter.getData().get(position);

                //把数据库当前状态的改成已读
                HelperDaoVideo.updateReadState(video.getId(), true);
                // The viewer gets the row converted by DbToView.video2View together with the row's
                // read flag.
                WatchRecvInfoAty.getIntent(getActivity(), DbToView.video2View(video), video.isRead());
            }
        });

        // Each scroll callback and each change of scroll state sets the adapter's refresh flag to
        // true.
        lvRecvInfoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                adapter.setInRefresh(true);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                adapter.setInRefresh(true);
            }
        });
    }

    /**
     * 监听声波处理事件，刷新列表
     */
    public void onEventMainThread(Event_HandleWave event) {
        adapter.setInRefresh(true);
        // The first and last visible positions tell the adapter which rows are on screen when the
        // new data arrives.
        adapter.setPosition(lvRecvInfoList.getFirstVisiblePosition(), lvRecvInfoList.getLastVisiblePosition());
        listViewHelper.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible reloads. Here and in onResume the flag is set to false, while
        // the wave event sets it to true.
        if (!hidden) {
            adapter.setInRefresh(false);
            adapter.setPosition(lvRecvInfoList.getFirstVisiblePosition(), lvRecvInfoList.getLastVisiblePosition());
            listViewHelper.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setInRefresh(false);
        adapter.setPosition(lvRecvInfoList.getFirstVisiblePosition(), lvRecvInfoList.getLastVisiblePosition());
        listViewHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is destroyed before the fragment leaves the bus.
        listViewHelper.destory();
        EventBus.getDefault().unregister(this);
    }
}
