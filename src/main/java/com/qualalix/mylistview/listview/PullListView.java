/*
 * Gives the same paged-list contract on a PullToRefreshListView from the handmark library: pulling
 * from the start reloads page 0, pulling from the end asks for the next page, and the subclass
 * answers through onGetDataSuccess or onGetDataFailure. The allowed pull directions come from
 * getRefreshMode() at construction, and pulling from the end is switched on or off when a load
 * fails with an empty list. Layout ids, the adapter and the data sources come from the
 * SuperListView methods a subclass implements.
 */
package com.qualalix.mylistview.listview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualalix.mylistview.CompatOnItemClickListener;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;

import java.util.List;

public abstract class PullListView<T> implements SuperListView<T>, PullToRefreshBase.OnPullEventListener, PullToRefreshBase.OnRefreshListener {
    private static final int firstPage = 0;
    private static final int delayRefresh = 15;
    private Context context;
    private PullToRefreshListView listView;
    private CommonSwipeAdapter<T> adapter;
    private boolean refreshing = false;
    private View container;
    /**
     * Last page that returned rows; an empty or failed page leaves it unchanged, so the next pull
     * from the end repeats that request.
     */
    private int currentPage = 0;
    private int listLayoutId = 0;
    private int listViewId = 0;


    /**
     * @param context 上下文
     */
    public PullListView(Context context) {
        this.context = context;
        init();
    }

    /**
     * Read once in init() during construction, so an implementation cannot rely on the subclass's
     * own fields being set yet.
     */
    public abstract PullToRefreshBase.Mode getRefreshMode();

    private void init() {
        listLayoutId = getListViewLayoutId();
        listViewId = getListViewId();
        container = View.inflate(context, listLayoutId, null);
        // The cast requires the layout's list id to name a PullToRefreshListView.
        listView = (PullToRefreshListView) container.findViewById(listViewId);
        listView.setMode(getRefreshMode());
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);

        adapter = getAdapter(context);
        listView.setAdapter(adapter);

        // Posted so local data loads only after the whole constructor chain has completed.
        listView.post(new Runnable() {
            @Override
            public void run() {
                getDataFromLocal();
            }
        });

        // The hook receives the inner ListView held by the pull wrapper, not the wrapper itself.
        getListView(listView.getRefreshableView());
    }

    public View getView() {
        return container;
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public void scrollToBottom() {
        // Index of the last row, taken from the inner ListView's count.
        listView.setSelection(listView.getRefreshableView().getCount() - 1);
    }

    public void onGetDataSuccess(int page, List<T> dataList) {
        // Completion is posted for any page, so the pull indicator is hidden even when the page
        // comes back empty.
        stopRefreshOrLoadMore(page, true);
        if (dataList != null && !dataList.isEmpty()) {
            // Page 0 replaces the rows; any other page is appended after them.
            adapter.refresh(dataList, page == firstPage ? false : true);
            currentPage = page;
        } else {
            refreshOrLoadMoreFailure(page);
        }
    }

    public void onGetDataFailure(int page) {
        stopRefreshOrLoadMore(page, false);
        refreshOrLoadMoreFailure(page);
    }

    private void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        listView.setOnScrollListener(onScrollListener);
    }

    private void setListRefreshMode(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    public void setOnItemClickListener(CompatOnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setEnableLoadMore(boolean isEnable) {
        // setPullToUpEnable toggles pulling from the end, which is the gesture that loads further
        // pages here.
        listView.setPullToUpEnable(isEnable);
    }

    public void setEnableRefresh(boolean isRefresh) {
        listView.setPullToDownEnable(isRefresh);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
        listView.setOnItemLongClickListener(longClickListener);
    }

    /**
     * 停止刷新
     *
     * @param page            page
     * @param loadMoreSuccess 加载更多成功
     */
    private void stopRefreshOrLoadMore(final int page, boolean loadMoreSuccess) {
        // Posted to the view's queue so onRefreshComplete runs on the UI thread after the current
        // callback, whichever pull started the request.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载失败的处理
     *
     * @param page page
     */
    private void refreshOrLoadMoreFailure(int page) {
        // Only acts when the list shows nothing: e.g. a failed page 0 turns pulling from the end
        // on, while an empty list after a failed page 2 turns it off; existing rows leave both
        // settings untouched.
        if (adapter.isEmpty()) {
            if (page == firstPage) {
                setEnableLoadMore(true);
                getDataNull(true);
            } else {
                setEnableLoadMore(false);
                getDataNull(false);
            }
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // One request per pull, once it is let go to refresh. Pulling from the end asks for the
        // page after currentPage, and pulling from the start asks for the first page.
        if (state != PullToRefreshBase.State.REFRESHING) return;
        // Direction is the Mode of the pull being released; any mode other than these two requests
        // nothing.
        switch (direction) {
            case PULL_FROM_END:
                getDataFromServer(currentPage + 1);
                break;
            case PULL_FROM_START:
                getDataFromServer(firstPage);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull is answered in onPullEvent; a call from code (no view) loads the first page.
        if (refreshView == null) getDataFromServer(firstPage);
    }

    public void itemAdd(T item, boolean isStart) {
        // Single-item overload of the adapter's refresh; paging state and currentPage are left
        // unchanged.
        adapter.refresh(item, isStart);
    }
}
