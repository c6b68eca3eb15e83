/*
 * Implements ILoadViewFactory directly rather than extending DefaultLoadViewFactory, so it
 * supplies its own load-more view, which is null. Each helper overlays a loading layout through
 * VaryViewHelper and records it in the shared loadinglayout field. Both failure and empty call
 * restore to bring back the original content. tipFail does nothing, so this list gives no feedback
 * when a load fails.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class VideoInputListLoadView implements ILoadViewFactory {
    /**
     * This field is shared by all helpers made by this factory and set on each showLoading.
     */
    View loadinglayout;

    @Override
    public ILoadMoreView madeLoadMoreView() {
        // No load-more footer view is supplied for this list.
        return  null;
    }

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
            // Failure simply restores the original content.
            restore();
        }



        @Override
        public void showEmpty() {


            // An empty result is handled the same way as a failure.
            restore();

        }

        @Override
        public void tipFail(Exception e) {
        }

        @Override
        public void restore() {
            helper.restoreView();
        }
    }
}
