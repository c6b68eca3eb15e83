/*
 * Builds the full-list state views for a video grid; load-more views come from the
 * DefaultLoadViewFactory superclass. Each LoadViewHelper wraps the list's switch view in a
 * VaryViewHelper and overlays layouts on it. showLoading inflates the loading layout and records
 * it in the outer loadinglayout field. showFail and showEmpty remove that layout and then show the
 * same video error layout. restore brings back the original content.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Toastor;
import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class GridVideoLoadView extends DefaultLoadViewFactory {
    /**
     * This is an outer-class field, so every helper this factory makes writes to the same slot,
     * and each holds the last loading layout inflated.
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
            // The application context is kept so the toast in tipFail does not hold a reference to
            // the screen's context.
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
            helper.removeLayout(loadinglayout);
            // Failure and empty share one layout, and no refresh click handler is wired on it.
            View view = helper.inflate(R.layout.listview_load_video_error);
            helper.showLayout(view);
        }



        @Override
        public void showEmpty() {
            helper.removeLayout(loadinglayout);
            View view= helper.inflate(R.layout.listview_load_video_error);
            helper.showLayout(view);
        }

        @Override
        public void tipFail(Exception e) {
            // tipFail only shows a toast with a fixed message and leaves the current layout
            // unchanged.
            new Toastor(context).showToast("网络加载失败");
        }

        @Override
        public void restore() {
            helper.restoreView();
        }
    }
}
