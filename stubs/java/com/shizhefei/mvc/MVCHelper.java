package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.shizhefei.mvc.imp.DefaultLoadViewFactory;

/**
 * Stand-in for the MVCHelper library's MVCHelper, written from the app's calls: joins a data
 * source, an adapter, a refresh view and the load views of the current factory.
 * <ul>
 * <li>refresh(): on the UI thread. Shows the loading view when the adapter is empty (else the
 * refresh view's spinner), then calls dataSource.refresh. Data replaces the adapter's content, then
 * the empty view or the list shows, and the footer shows "more" or "no more" by hasMore(). A null
 * answer or an error shows the fail view when the adapter is empty, else tipFail.</li>
 * <li>loadMore: when an AbsListView content stops at its last row, or the footer is tapped, and
 * hasMore() is true, the list is not empty and no request is waiting. Data is appended.</li>
 * <li>Answers may come at once, later, from any thread (they run on the UI thread), several times
 * or never. A refresh or destory() drops the answers of the requests before it.</li>
 * </ul>
 */
public class MVCHelper<DATA> {

	private static ILoadViewFactory loadViewFactory = new DefaultLoadViewFactory();

	private final IRefreshView refreshView;
	private final View contentView;
	private final ILoadViewFactory.ILoadView loadView;
	private final ILoadViewFactory.ILoadMoreView loadMoreView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IAsyncDataSource<DATA> dataSource;
	private IDataAdapter<DATA> adapter;
	/** Raised by refresh and destory: answers of older requests are dropped. */
	private int generation;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean destroyed;

	/** The factory the helpers built after this call take their load views from. */
	public static void setLoadViewFractory(ILoadViewFactory factory) {
		loadViewFactory = factory;
	}

	public MVCHelper(IRefreshView refreshView) {
		this(refreshView, loadViewFactory.madeLoadView(), loadViewFactory.madeLoadMoreView());
	}

	public MVCHelper(IRefreshView refreshView, ILoadViewFactory.ILoadView loadView,
			ILoadViewFactory.ILoadMoreView loadMoreView) {
		this.refreshView = refreshView;
		this.contentView = refreshView.getContentView();
		this.loadView = loadView;
		// A footer goes only under a ListView; other content views load more by scrolling alone.
		this.loadMoreView = contentView instanceof ListView ? loadMoreView : null;
		refreshView.setOnRefreshListener(new IRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		if (loadView != null) {
			loadView.init(refreshView.getSwitchView(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh();
				}
			});
		}
		if (this.loadMoreView != null) {
			final ListView listView = (ListView) contentView;
			loadMoreView.init(new ILoadViewFactory.FootViewAdder() {
				@Override
				public View addFootView(int layoutId) {
					View view = LayoutInflater.from(listView.getContext()).inflate(layoutId, listView, false);
					listView.addFooterView(view, null, false);
					return view;
				}

				@Override
				public View getContentView() {
					return listView;
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
		}
		if (contentView instanceof AbsListView) {
			((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Loading more on reaching the end of the list cannot be switched off here;
					// the library's helper offers setAutoLoadMore for that.
					if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
						loadMore();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	public void setDataSource(IAsyncDataSource<DATA> dataSource) {
		this.dataSource = dataSource;
	}

	/** Also sets the adapter on the content view when that is an AbsListView. */
	public void setAdapter(IDataAdapter<DATA> adapter) {
		this.adapter = adapter;
		if (contentView instanceof AbsListView && adapter instanceof ListAdapter) {
			((AbsListView) contentView).setAdapter((ListAdapter) adapter);
		}
	}

	public void refresh() {
		if (dataSource == null || adapter == null || destroyed) {
			return;
		}
		int request = ++generation;
		refreshing = true;
		loadingMore = false;
		if (adapter.isEmpty()) {
			if (loadView != null) {
				loadView.showLoading();
			}
		} else {
			if (loadView != null) {
				loadView.restore();
			}
			refreshView.showRefreshing();
		}
		if (loadMoreView != null) {
			loadMoreView.showNormal();
		}
		Sender sender = new Sender(request, true);
		try {
			// The returned RequestHandle is dropped and never cancelled, so an older request runs
			// on after a new refresh or destory() and only its answer is ignored. The library's
			// helper keeps the handle and cancels it at those points.
			dataSource.refresh(sender);
		} catch (Exception e) {
			sender.sendError(e);
		}
	}

	private void loadMore() {
		if (dataSource == null || adapter == null || destroyed || refreshing || loadingMore
				|| adapter.isEmpty() || !dataSource.hasMore()) {
			return;
		}
		loadingMore = true;
		if (loadMoreView != null) {
			loadMoreView.showLoading();
		}
		Sender sender = new Sender(generation, false);
		try {
			dataSource.loadMore(sender);
		} catch (Exception e) {
			sender.sendError(e);
		}
	}

	/** Drops every answer still to come; the helper does nothing more. */
	public void destory() {
		destroyed = true;
		generation++;
	}

	private void onAnswer(int request, boolean isRefresh, DATA data, Exception e) {
		if (request != generation || destroyed) {
			return;
		}
		if (isRefresh) {
			refreshing = false;
			if (data != null) {
				adapter.notifyDataChanged(data, true);
				if (loadView != null) {
					if (adapter.isEmpty()) {
						loadView.showEmpty();
					} else {
						loadView.restore();
					}
				}
				showFooter();
			} else if (loadView != null) {
				if (adapter.isEmpty()) {
					loadView.showFail(e);
				} else {
					loadView.tipFail(e);
				}
			}
			refreshView.showRefreshComplete();
		} else {
			loadingMore = false;
			if (data != null) {
				adapter.notifyDataChanged(data, false);
				showFooter();
			} else {
				if (loadView != null) {
					loadView.tipFail(e);
				}
				if (loadMoreView != null) {
					loadMoreView.showFail(e);
				}
			}
		}
	}

	private void showFooter() {
		if (loadMoreView == null) {
			return;
		}
		if (dataSource.hasMore()) {
			loadMoreView.showNormal();
		} else {
			loadMoreView.showNomore();
		}
	}

	/** One per request; answers off the UI thread are posted to it. */
	private class Sender implements ResponseSender<DATA> {
		private final int request;
		private final boolean isRefresh;

		Sender(int request, boolean isRefresh) {
			this.request = request;
			this.isRefresh = isRefresh;
		}

		@Override
		public void sendData(DATA data) {
			answer(data, null);
		}

		@Override
		public void sendError(Exception e) {
			answer(null, e);
		}

		private void answer(final DATA data, final Exception e) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onAnswer(request, isRefresh, data, e);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onAnswer(request, isRefresh, data, e);
					}
				});
			}
		}
	}
}
