/*
 * Wraps ListView so that one TextView footer both shows the load state and starts the next page.
 * The constructor installs an internal scroll listener through super. It catches the moment
 * scrolling stops with the footer row in view and forwards every event to the caller's listener,
 * which the overridden setOnScrollListener stores. Footer taps and the scroll check both call
 * startLoadMore. That method sets loadingMore before calling the listener, so further triggers are
 * dropped until stopLoadMore clears the flag. The owner sets refreshing and enableLoadMore, and
 * both are checked on every trigger.
 */
package com.qualalix.mylistview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a "load more" footer. When the user's scroll comes to rest on the last row, or the
 * footer is tapped, it asks the OnLoadMoreListener for the next page, unless load-more is off, a
 * load is already running, a refresh runs, or the list has no data rows yet. The listener's owner
 * ends the load with stopLoadMore.
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final String TEXT_NORMAL = "上拉加载更多";
    private static final String TEXT_LOADING = "正在加载…";
    private static final String TEXT_FAIL = "加载失败，点击重试";

    /**
     * The same footer object is kept for the view's life; setEnableLoadMore removes and re-adds
     * this instance, so its current text survives being hidden.
     */
    private final TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener userScrollListener;
    private boolean enableLoadMore = true;
    /**
     * Set only in startLoadMore and cleared only in stopLoadMore; while it is true every trigger
     * is ignored.
     */
    private boolean loadingMore = false;
    private boolean refreshing = false;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp turned into pixels, truncated by the cast; at density 2.0 this is 24 px on each
        // side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText(TEXT_NORMAL);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added as not selectable, so the list's item click never fires for it and only the
        // footer's own click listener reacts to taps.
        addFooterView(footer, null, false);
        // Calls super because this class overrides setOnScrollListener to keep the caller's
        // listener instead; going through the override would store this internal listener as the
        // user listener and nothing would check for load-more.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so getCount() - 1 is the footer's position: with
                // 20 data rows and one footer, position 20 must be visible once scrolling has come
                // to rest.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                // The caller's listener is told after the check, so it may see a load that has
                // already started.
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    /**
     * The list keeps its own scroll listener for load-more and forwards every event to this one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 刷新进行中时不加载更多。
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * false 时移除底部栏，不再加载更多。
     */
    public void setEnableLoadMore(boolean enable) {
        // An unchanged value returns early, so the footer is never added twice or removed when it
        // is absent.
        if (enable == enableLoadMore) {
            return;
        }
        enableLoadMore = enable;
        if (enable) {
            addFooterView(footer, null, false);
        } else {
            removeFooterView(footer);
        }
    }

    /**
     * Ends the running load; a failed one leaves the footer offering a retry.
     */
    public void stopLoadMore(boolean success) {
        // Does not check whether a load was running; any call resets the flag and the footer text.
        loadingMore = false;
        footer.setText(success ? TEXT_NORMAL : TEXT_FAIL);
    }

    private void startLoadMore() {
        // Only data rows count: with one header, 10 items and the footer, getCount is 12 and
        // dataRows is 10.
        int dataRows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (!enableLoadMore || loadingMore || refreshing || dataRows <= 0 || onLoadMoreListener == null) {
            return;
        }
        // The flag and the loading text are set before the listener runs, so a stopLoadMore called
        // from inside onLoadMore leaves its own state, not the loading text.
        loadingMore = true;
        footer.setText(TEXT_LOADING);
        onLoadMoreListener.onLoadMore();
    }
}
