/*
 * Provides the default full-list state views, built on DefaultLoadViewFactory. Each helper uses
 * VaryViewHelper over the switch view. showLoading records the loading layout in the shared
 * loadinglayout field so that the fail and empty states can remove it before showing their own
 * layout. Those two layouts attach the refresh listener received in init to an image view, so
 * tapping the image asks the controller to load again. restore returns the original content.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Toastor;
import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class MyDefaultLoadView extends DefaultLoadViewFactory {
    /**
     * This is an outer-class field shared by all helpers from this factory, and it holds the most
     * recently inflated loading layout.
     */
    View loadinglayout;
    @Override
    public ILoadView madeLoadView() {
        return new LoadViewHelper();
    }





    private class LoadViewHelper implements ILoadView {

        private View.OnClickListener onClickRefreshListener;
        private VaryViewHelper helper;
        private Context context;

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            this.context = switchView.getContext().getApplicationContext();
            // The listener is kept so that the error and empty layouts can hand it to their image
            // views later.
            this.onClickRefreshListener = onClickRefreshListener;
            helper = new VaryViewHelper(switchView);
        }

        @Override
        public void showLoading() {
            loadinglayout=helper.inflate(R.layout.listview_load_ing);
            helper.showLayout(loadinglayout);

        }

        @Override
        public void showFail(Exception e) {
            // The loading layout is taken off before the error layout is shown, so the two do not
            // stack.
            helper.removeLayout(loadinglayout);
            View view = helper.inflate(R.layout.listview_load_error);
            // Tapping the error image runs the refresh listener handed in by init.
            view.findViewById(R.id.iv_loaderror).setOnClickListener(onClickRefreshListener);
            helper.showLayout(view);
        }



        @Override
        public void showEmpty() {
            helper.removeLayout(loadinglayout);
            View view= helper.inflate(R.layout.listview_load_empty);
            // The empty layout gets the same refresh listener, on its own image id.
            view.findViewById(R.id.iv_loadempty).setOnClickListener(onClickRefreshListener);
            helper.showLayout(view);
        }

        @Override
        public void tipFail(Exception e) {
            // A failure that needs only a hint is shown as a fixed toast, with no layout change.
            new Toastor(context).showToast("网络加载失败");
        }

        @Override
        public void restore() {
            helper.restoreView();
        }
    }
}
