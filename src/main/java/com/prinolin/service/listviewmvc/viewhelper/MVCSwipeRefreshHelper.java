/*
 * Adapts a SwipeRefreshLayout to MVCHelper's IRefreshView. The constructor wraps the layout in
 * RefreshView, and MVCHelper asks that wrapper for the list child and the switch view. MVCHelper
 * turns the spinner on and off through setRefreshing around each load and receives the pull-down
 * gesture through the forwarded listener.
 */
package com.prinolin.service.listviewmvc.viewhelper;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

/**
 * MVCHelper on a SwipeRefreshLayout: the list inside it gets the adapter, the layout itself is
 * the view the load views take the place of, and its pull-down refreshes. Works with the gesture
 * disabled too (refresh() then only comes from code).
 */
public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {

	public MVCSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
		super(new RefreshView(swipeRefreshLayout));
	}

	private static class RefreshView implements IRefreshView {
		private final SwipeRefreshLayout layout;

		RefreshView(SwipeRefreshLayout layout) {
			this.layout = layout;
		}

		/** The list child (the layout's own spinner is the first child) */
		@Override
		public View getContentView() {
			// Scans the children in order and returns the first AbsListView. With no list child it
			// falls back to the last child. An empty layout yields null, because getChildAt(-1)
			// returns null.
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i) instanceof AbsListView) {
					return layout.getChildAt(i);
				}
			}
			return layout.getChildAt(layout.getChildCount() - 1);
		}

		@Override
		public View getSwitchView() {
			return layout;
		}

		@Override
		public void showRefreshing() {
			layout.setRefreshing(true);
		}

		@Override
		public void showRefreshComplete() {
			layout.setRefreshing(false);
		}

		@Override
		public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {
			layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					onRefreshListener.onRefresh();
				}
			});
		}
	}
}
