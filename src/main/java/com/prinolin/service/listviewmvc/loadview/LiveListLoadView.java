/*
 * Builds the full-list state views for a live list on top of DefaultLoadViewFactory. Only the
 * loading state adds an overlay: showLoading inflates the loading layout through VaryViewHelper
 * and stores it in the shared loadinglayout field. Both showFail and showEmpty call restore, so
 * the original list view comes back in those cases. Errors reach the user only as tipFail's toast.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Toastor;
import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class LiveListLoadView extends DefaultLoadViewFactory {
    /**
     * This field is shared by every helper this factory makes, and showLoading overwrites it on
     * each call.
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
            // A failed load returns to the original content rather than showing an error layout.
            restore();

        }



        @Override
        public void showEmpty() {
            // An empty result is handled like a failure: the loading overlay is dropped and the
            // list itself is shown.
            restore();
        }

        @Override
        public void tipFail(Exception e) {
            new Toastor(context).showToast("网络加载失败");
        }

        @Override
        public void restore() {
            helper.restoreView();
        }
    }
}
