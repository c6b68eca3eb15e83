package com.shizhefei.mvc.imp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;

/**
 * Stand-in for the MVCHelper library's DefaultLoadViewFactory, written from the app's calls: plain
 * text views built in code, shown in place of the switch view (loading, fail, empty) and as the
 * list footer (more, loading, fail, no more). Tapping a fail or empty text, or the footer when it
 * offers more, calls the helper back.
 */
public class DefaultLoadViewFactory implements ILoadViewFactory {

	@Override
	public ILoadView madeLoadView() {
		return new LoadViewHelper();
	}

	@Override
	public ILoadMoreView madeLoadMoreView() {
		return new LoadMoreHelper();
	}

	private static TextView tipView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	private static class LoadViewHelper implements ILoadView {
		private VaryViewHelper helper;
		private View.OnClickListener onClickRefreshListener;
		private Context context;

		@Override
		public void init(View switchView, View.OnClickListener onClickRefreshListener) {
			this.context = switchView.getContext();
			this.onClickRefreshListener = onClickRefreshListener;
			helper = new VaryViewHelper(switchView);
		}

		private void show(String text, View.OnClickListener listener) {
			TextView view = tipView(context);
			view.setText(text);
			view.setOnClickListener(listener);
			helper.showLayout(view);
		}

		@Override
		public void showLoading() {
			show("正在加载中..", null);
		}

		@Override
		public void showFail(Exception e) {
			show("加载失败，点击重新加载", onClickRefreshListener);
		}

		@Override
		public void showEmpty() {
			show("暂无数据，点击刷新", onClickRefreshListener);
		}

		@Override
		public void tipFail(Exception e) {
			Toast.makeText(context, "网络加载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void restore() {
			helper.restoreView();
		}
	}

	private static class LoadMoreHelper implements ILoadMoreView {
		private TextView footView;
		private View.OnClickListener onClickLoadMoreListener;

		@Override
		public void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
			this.onClickLoadMoreListener = onClickLoadMoreListener;
			ListView listView = (ListView) footViewHolder.getContentView();
			footView = tipView(listView.getContext());
			// The footer is added straight to the ListView, not through
			// footViewHolder.addFootView, unlike the library's factory, which inflates its footer
			// layout through that adder.
			listView.addFooterView(footView, null, false);
			showNormal();
		}

		private void show(String text, View.OnClickListener listener) {
			footView.setText(text);
			footView.setOnClickListener(listener);
		}

		@Override
		public void showNormal() {
			show("点击加载更多", onClickLoadMoreListener);
		}

		@Override
		public void showLoading() {
			show("正在加载中..", null);
		}

		@Override
		public void showFail(Exception e) {
			show("加载失败，点击重新加载", onClickLoadMoreListener);
		}

		@Override
		public void showNomore() {
			show("已经加载完毕", null);
		}
	}
}
