/*
 * Drives a paged list inside a SwipeRefreshLayout: a swipe or refresh() asks the subclass for page
 * 0, reaching the end of the LoadMoreListView asks for the page after the last one loaded, and the
 * subclass reports back through onGetDataSuccess or onGetDataFailure. The refreshing flag and the
 * list's own loading-more state keep a refresh and a load-more from starting together. Layout ids,
 * the adapter and the data sources all come from the SuperListView methods a subclass implements.
 */
package com.qualalix.mylistview.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.qualalix.mylistview.CompatOnItemClickListener;
import com.qualalix.mylistview.R;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;

import java.util.List;

public abstract class NormalListView<T> implements SuperListView<T>, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private static final int firstPage = 0;
    private static final int delayRefresh = 15;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private CommonSwipeAdapter<T> adapter;
    private boolean refreshing = false;
    private View container;
    /**
     * Last page that returned rows; it stays put on empty or failed pages, so a later load-more
     * asks for the same page again.
     */
    private int currentPage = 0;
    private int listLayoutId = 0;
    private int listViewId = 0;
    private int refreshId = 0;


    /**
     * @param context 上下文
     */
    public NormalListView(Context context) {
        // init() calls the subclass's SuperListView methods while this constructor is still
        // running, so those implementations run before the subclass's own field initializers and
        // constructor body.
        this.context = context;
        init();
    }

    public boolean isFirstPage(int page) {
        return page == firstPage;
    }

    public View getView() {
        return container;
    }

    public void scrollToBottom() {
        listView.setSelection(listView.getCount() - 1);
    }

    public void refresh() {
        if (!listView.isLoadingMore() && !refreshing) {
            // Posted to the list's queue so it runs on the UI thread after pending work; the flags
            // are set inside the runnable, not at the moment of the call.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    //progress
                    if (!refreshLayout.isRefreshing()) {
                        // A swipe gesture has already shown the spinner, but a call from code has
                        // not, so it is switched on here.
                        refreshLayout.setRefreshing(true);
                    }

                    refreshing = true;

                    listView.setRefreshing(true);
                    getDataFromServer(firstPage);
                }
            });
        }
    }

    public void onGetDataSuccess(int page, List<T> dataList) {
        // The indicator is stopped before the data is checked, so an empty page still ends the
        // spinner or the footer.
        stopRefreshOrLoadMore(page, true);
        if (dataList != null && !dataList.isEmpty()) {
            // Page 0 replaces the adapter's rows and any later page appends, e.g. page 2 arriving
            // after page 1 is added to the end.
            adapter.refresh(dataList, isFirstPage(page) ? false : true);
            currentPage = page;
        } else {
            // An empty page is handled like a failure and currentPage is not advanced; e.g. with
            // currentPage at 2, an empty page 3 leaves it at 2, so the next load-more asks for 3
            // again.
            refreshOrLoadMoreFailure(page);
        }
    }

    public void onFail(boolean isNetWork) {
        // Only the refresh state is cleared, whatever isNetWork says; a load-more footer is left
        // as it is.
        refreshFinished();
    }

    public void onGetDataFailure(int page) {
        stopRefreshOrLoadMore(page, false);
        refreshOrLoadMoreFailure(page);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        listView.setOnScrollListener(onScrollListener);
    }

    public void setOnItemClickListener(CompatOnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void enableLoadMore(boolean isEnable) {
        listView.setEnableLoadMore(isEnable);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
        listView.setOnItemLongClickListener(longClickListener);
    }

    private void init() {
        listLayoutId = getListViewLayoutId();
        listViewId = getListViewId();
        refreshId = getSwipeRefreshId();
        // The ids must be read before inflating, since the refresh layout and the list are looked
        // up inside this inflated container.
        container = View.inflate(context, listLayoutId, null);
        refreshLayout = (SwipeRefreshLayout) container.findViewById(refreshId);
        refreshLayout.setColorSchemeColors(
                context.getResources().getColor(R.color.refresh_circle),
                context.getResources().getColor(R.color.refresh_circle_second),
                context.getResources().getColor(R.color.refresh_circle_third)
        );
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListView) container.findViewById(listViewId);
        adapter = getAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        // Posted so local data loads after the whole constructor chain has finished, unlike the
        // hook called next, which runs at once.
        listView.post(new Runnable() {
            @Override
            public void run() {
                getDataFromLocal();
            }
        });
        // Runs synchronously during construction, after the adapter has been attached.
        getListView(listView);
    }

    /**
     * 停止刷新
     *
     * @param page            page
     * @param loadMoreSuccess 加载更多成功
     */
    private void stopRefreshOrLoadMore(int page, boolean loadMoreSuccess) {
        if (isFirstPage(page)) {
            refreshFinished();
        } else {
            listView.stopLoadMore(loadMoreSuccess);
        }
    }

    /**
     * 更改刷新动画颜色
     *
     * @param color 动画颜色
     */
    public void setColorSchemeColors(int color) {
        refreshLayout.setColorSchemeColors(color);
    }

    /**
     * 加载失败的处理
     * @param page page
     */
    private void refreshOrLoadMoreFailure(int page) {
        // getDataNull is only called when nothing is shown at all; a failed page 3 under existing
        // rows leaves the list as it is.
        if (adapter.isEmpty()) {
            if (isFirstPage(page)) {
                getDataNull(true);
            } else {
                getDataNull(false);
            }
        }
    }

    private void refreshFinished() {
        refreshing = false;
        listView.setRefreshing(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // A swipe while a page is being appended is cancelled at once, so a refresh does not start
        // on top of a load-more.
        if (listView.isLoadingMore())
            refreshLayout.setRefreshing(false);
        else {
            refresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that returned rows.
        getDataFromServer(currentPage + 1);
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public void itemAdd(T item, boolean isStart) {
        // Single-item overload of the adapter's refresh; it bypasses paging and does not change
        // currentPage.
        adapter.refresh(item, isStart);
    }
}
