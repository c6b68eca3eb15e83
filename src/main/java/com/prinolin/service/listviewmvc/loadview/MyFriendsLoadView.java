/*
 * Builds the full-list state views for a friends list on top of DefaultLoadViewFactory.
 * showLoading inflates the loading layout with VaryViewHelper and stores it in the shared
 * loadinglayout field. A failure restores the original content. An empty result removes the
 * loading layout and shows a friends-specific layout with no click handler. tipFail shows a fixed
 * toast.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Toastor;
import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class MyFriendsLoadView extends DefaultLoadViewFactory {
    /**
     * Every helper from this factory shares this outer-class field.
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
            // Failure shows the list's own content again rather than an error page.
            restore();
        }



        @Override
        public void showEmpty() {
            // The stored loading layout is removed first, so the empty layout replaces it rather
            // than sitting on top of it.
            helper.removeLayout(loadinglayout);
            View view= helper.inflate(R.layout.listview_load_my_friends);
            helper.showLayout(view);
        }

        @Override
        public void tipFail(Exception e) {
            // The toast is built from the application context kept in init.
            new Toastor(context).showToast("网络加载失败");
        }

        @Override
        public void restore() {
            helper.restoreView();
        }
    }
}
