/*
 * Supplies the loading-state views for a watch-video list: one helper swaps whole layouts over the
 * list area, and another drives a paging footer. madeLoadView and madeLoadMoreView each return a
 * new inner helper. The framework must call init on a helper before any show method, because init
 * creates the views and stores the listeners those methods use. The content helper switches
 * layouts through VaryViewHelper, while the footer helper only changes one TextView's text,
 * visibility and click handler.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.common.assist.Toastor;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class WatchVideoLoadView extends DefaultLoadViewFactory {

	/**
	 * Outer-class field, so every LoadViewHelper made by this factory overwrites it with the
	 * latest inflated loading layout.
	 */
	View loadinglayout;

	@Override
	public ILoadViewFactory.ILoadView madeLoadView() {
		return new LoadViewHelper();
	}

	@Override
	public ILoadMoreView madeLoadMoreView() {
		return new LoadMoreHelper();
	}

	private class LoadMoreHelper implements ILoadMoreView {
		protected TextView footView;
		protected View.OnClickListener onClickRefreshListener;

		@Override
		public void init(FootViewAdder footViewHolder,View.OnClickListener onClickRefreshListener) {
			footView = (TextView) footViewHolder.addFootView(R.layout.layout_listview_foot);
			this.onClickRefreshListener = onClickRefreshListener;
			// The footer starts hidden, with the refresh listener already attached.
			showNormal();
		}

		@Override
		public void showNormal() {
			footView.setVisibility(View.GONE);
			footView.setOnClickListener(onClickRefreshListener);
		}

		@Override
		public void showLoading() {
			footView.setVisibility(View.VISIBLE);
			footView.setText("正在加载中..");
			// The listener is cleared while loading, so tapping the footer does nothing until
			// another state is shown.
			footView.setOnClickListener(null);
		}

		@Override
		public void showFail(Exception exception) {
			footView.setVisibility(View.VISIBLE);
			footView.setText("加载失败，点击重新加载");
			// Reattaching the refresh listener on failure lets a tap on the footer retry the load.
			footView.setOnClickListener(onClickRefreshListener);
		}

		@Override
		public void showNomore() {
			footView.setVisibility(View.GONE);
			footView.setOnClickListener(null);
		}
	}

	private class LoadViewHelper implements ILoadViewFactory.ILoadView {

		private VaryViewHelper helper;
		private View.OnClickListener onClickRefreshListener;
		private Context context;
		@Override
		public void init(View switchView, View.OnClickListener onClickRefreshListener) {
			// The application context is kept rather than the view's own context, so holding it
			// for tipFail's toast does not keep the view's activity referenced.
			context = switchView.getContext().getApplicationContext();
			this.onClickRefreshListener = onClickRefreshListener;
			helper = new VaryViewHelper(switchView);
		}

		@Override
		public void restore() {
			helper.restoreView();
		}

		@Override
		public void showLoading() {
			// A new loading layout is inflated on every call.
			loadinglayout = helper.inflate(R.layout.listview_load_ing);
			helper.showLayout(loadinglayout);

		}
		@Override
		public void tipFail(Exception e) {
            // Only a toast is shown; unlike showFail, the layout currently on screen stays in
            // place.
            new Toastor(context).showToast("网络加载失败");
		}

		@Override
		public void showFail(Exception e) {

			View view;
			// Failure and empty states share this layout, and in both a tap on lv_no_video runs
			// the refresh listener.
			view = helper.inflate(R.layout.listview_load_watch_video_no_message);
			view.findViewById(R.id.lv_no_video).setOnClickListener(onClickRefreshListener);
			helper.showLayout(view);

		}

		@Override
		public void showEmpty() {
			View view = helper.inflate(R.layout.listview_load_watch_video_no_message);
            view.findViewById(R.id.lv_no_video).setOnClickListener(onClickRefreshListener);
			helper.showLayout(view);
		}
	}
}
