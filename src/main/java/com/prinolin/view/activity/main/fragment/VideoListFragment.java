/*
 * Shows RecvGetVideo.VideoInfo items in a grid, loaded by an MVCHelper that joins
 * VideoGridListDataSource to MainVideoListAdapter through a SwipeRefreshLayout. The pull gesture
 * is left enabled here, so the user can reload by dragging. onCreate registers the fragment on the
 * default EventBus and onDestroy unregisters it; while it is registered, each Event_VideoRefresh
 * starts another load. Tapping a cell opens WatchVideoAty with the matching VideoInfo.
 */
package com.prinolin.view.activity.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.common.android.log.Log;
import com.shizhefei.mvc.MVCHelper;
import com.prinolin.R;
import com.prinolin.adapter.MainVideoListAdapter;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.model.event.Event_VideoRefresh;
import com.prinolin.service.listviewmvc.datasource.VideoGridListDataSource;
import com.prinolin.service.listviewmvc.loadview.GridVideoLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.view.activity.base.SuperFragment;
import com.prinolin.view.activity.video.WatchVideoAty;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListFragment extends SuperFragment {
    private View mMainView;

    private GridView gvVideoList;
    private MainVideoListAdapter adapter;
    private List<RecvGetVideo.VideoInfo> data;
    private MVCHelper<List<RecvGetVideo.VideoInfo>> listViewHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lvNoVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_video_list, container, false);

        initLayout();
        return mMainView;
    }

    private void initLayout() {
        gvVideoList = (GridView) mMainView.findViewById(R.id.gv_video_list);
        lvNoVideo = (LinearLayout) mMainView.findViewById(R.id.lv_no_video);

        // The same adapter is set on the grid and also handed to the helper below, so the helper's
        // loads feed the grid the user sees.
        adapter = new MainVideoListAdapter(atyContext, null);
        gvVideoList.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.lv_container);
        // The static load view factory must be set before the helper is built on the next line,
        // because it replaces any factory another fragment set earlier.
        MVCHelper.setLoadViewFractory(new GridVideoLoadView());
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new VideoGridListDataSource());
        listViewHelper.setAdapter(adapter);
        // The first load starts as soon as the view is created.
        listViewHelper.refresh();

        gvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the index into the adapter's data.
                WatchVideoAty.getIntent(getActivity(), adapter.getmDatas().get(position));
            }
        });
    }

    /**
     * Receives Event_VideoRefresh from EventBus on the main thread and reloads the whole grid
     * through the helper.
     */
    public void onEventMainThread(Event_VideoRefresh event) {
        Log.e("", "我要刷新了");
        listViewHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
