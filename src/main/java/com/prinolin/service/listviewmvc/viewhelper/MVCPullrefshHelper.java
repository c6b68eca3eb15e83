/*
 * Adapts a PullToRefreshListView to the IRefreshView interface that MVCHelper drives. The
 * constructor wraps the widget in RefreshView and hands it to the superclass. MVCHelper then calls
 * showRefreshing and showRefreshComplete around each load. The refresh listener MVCHelper
 * registers is invoked from the widget's own typed callback.
 */
package com.prinolin.service.listviewmvc.viewhelper;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

/**
 * MVCHelper on a PullToRefreshListView: the inner ListView gets the adapter and footer, the
 * PullToRefreshListView is the view the load views take the place of, and pulling down from the
 * top refreshes (load-more comes from the list's end, so the pull is set to start only).
 */
public class MVCPullrefshHelper<DATA> extends MVCHelper<DATA> {

	public MVCPullrefshHelper(PullToRefreshListView pullToRefreshListView) {
		super(new RefreshView(pullToRefreshListView));
	}

	private static class RefreshView implements IRefreshView {
		private final PullToRefreshListView listView;

		RefreshView(PullToRefreshListView listView) {
			this.listView = listView;
			// Set once here so the widget offers only the pull-down gesture and never a pull at
			// the list end.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		@Override
		public View getContentView() {
			return listView.getRefreshableView();
		}

		@Override
		public View getSwitchView() {
			return listView;
		}

		@Override
		public void showRefreshing() {
			listView.setRefreshing();
		}

		@Override
		public void showRefreshComplete() {
			listView.onRefreshComplete();
		}

		@Override
		public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					onRefreshListener.onRefresh();
				}
			});
		}
	}
}
