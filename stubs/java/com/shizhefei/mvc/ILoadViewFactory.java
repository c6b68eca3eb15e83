package com.shizhefei.mvc;

import android.view.View;

/**
 * Stand-in for the MVCHelper library's ILoadViewFactory, written from the app's calls: makes the
 * views MVCHelper shows while a list loads (ILoadView, in place of the switch view) and at its
 * foot (ILoadMoreView, may be null).
 */
public interface ILoadViewFactory {

	ILoadView madeLoadView();

	ILoadMoreView madeLoadMoreView();

	interface ILoadView {
		/** onClickRefreshListener starts a refresh. */
		void init(View switchView, View.OnClickListener onClickRefreshListener);

		void showLoading();

		void showFail(Exception e);

		void showEmpty();

		/** A failure while the list already shows data. */
		void tipFail(Exception e);

		void restore();
	}

	interface ILoadMoreView {
		/** onClickLoadMoreListener starts a load-more. */
		void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

		void showNormal();

		void showLoading();

		void showFail(Exception e);

		void showNomore();
	}

	/** Adds footers (not selectable as items) to the helper's ListView. */
	interface FootViewAdder {
		/** Inflates the layout, adds it as a footer and returns it. */
		View addFootView(int layoutId);

		/** The ListView. */
		View getContentView();
	}
}
