/*
 * Adapts a horizontal HListView to MVCHelper by wrapping it in a RefreshView, which reports the
 * list as the content view. The wrapper has no refresh gesture or indicator: both refresh display
 * methods do nothing.
 */
package com.prinolin.service.listviewmvc.viewhelper;

import android.view.View;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

import it.sephiroth.android.library.widget.HListView;

public class MVCHListHelper<DATA> extends MVCHelper<DATA>{

    public MVCHListHelper(HListView listView) {
        super(new RefreshView(listView));
    }

    /**
     * Use this constructor to supply custom loading and load-more views, such as those made by
     * WatchVideoLoadView.
     */
    public MVCHListHelper(HListView listView,
                          ILoadViewFactory.ILoadView loadView, ILoadViewFactory.ILoadMoreView loadMoreView){
        super(new RefreshView(listView), loadView,
                loadMoreView);
    }

    private static class RefreshView implements IRefreshView{
		private HListView listView;
		private OnRefreshListener onRefreshListener;

		public RefreshView(
                HListView listView) {
            this.listView = listView;
        }

		@Override
		public View getContentView() {
			return listView;
		}

		/**
		 * No visual change happens when a refresh starts or ends.
		 */
		@Override
		public void showRefreshComplete() {

		}

		@Override
		public void showRefreshing() {
		}

		@Override
		public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
			this.onRefreshListener= onRefreshListener;
		}

		@Override
		public View getSwitchView() {
			return null;
		}
	}
}
