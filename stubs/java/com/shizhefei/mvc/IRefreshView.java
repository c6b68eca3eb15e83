package com.shizhefei.mvc;

import android.view.View;

/**
 * Stand-in for the MVCHelper library's IRefreshView, written from the app's calls: the pull-down
 * widget a helper wraps. getContentView is the list that gets the adapter and footer;
 * getSwitchView is the view the load views take the place of.
 */
public interface IRefreshView {

	View getContentView();

	View getSwitchView();

	void showRefreshing();

	void showRefreshComplete();

	void setOnRefreshListener(OnRefreshListener onRefreshListener);

	interface OnRefreshListener {
		void onRefresh();
	}
}
