/*
 * Builds both the full-list state views and the load-more footer for a video info list. The footer
 * helper inflates a TextView footer and switches its visibility, text and click listener across
 * the normal, loading, failed and no-more states. The full-list helper records the loading layout
 * in the shared loadinglayout field. Both failure and empty remove that layout and show a no-video
 * layout whose lv_no_video view runs the refresh listener. tipFail does nothing, so failures show
 * up only through these layouts.
 */
package com.prinolin.service.listviewmvc.loadview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.mvc.imp.DefaultLoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.prinolin.R;

public class WatchVideoInfoLoadView extends DefaultLoadViewFactory {
    /**
     * Every full-list helper from this factory writes to this outer-class field.
     */
    View loadinglayout;
    @Override
    public ILoadView madeLoadView() {
        return new LoadViewHelper();
    }

    @Override
    public ILoadMoreView madeLoadMoreView() {
        // This overrides the superclass footer with the TextView-based helper below.
        return new MyLoadMoreHelper();
    }





    private class MyLoadMoreHelper implements ILoadMoreView {
        protected TextView footView;
        protected View.OnClickListener onClickRefreshListener;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // The cast requires the root of layout_listview_foot to be a TextView.
            footView = (TextView)footViewHolder.addFootView(R.layout.layout_listview_foot);
            this.onClickRefreshListener = onClickRefreshListener;
            // The footer starts in the normal state, so it is hidden until a load begins.
            showNormal();
        }

        @Override
        public void showNormal() {
            footView.setVisibility(View.GONE);
            // The listener is attached even though the footer is hidden, so it is ready as soon as
            // the footer becomes visible.
            footView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footView.setVisibility(View.VISIBLE);
            footView.setText("正在加载中..");
            // Clearing the listener while loading stops taps on the footer from starting another
            // request.
            footView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            footView.setVisibility(View.VISIBLE);
            footView.setText("加载失败，点击重新加载");
            // The failure text invites a tap, and the refresh listener is attached again so that a
            // tap retries.
            footView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footView.setVisibility(View.GONE);
            // Once there is nothing more to load, the footer is hidden and can no longer be
            // clicked.
            footView.setOnClickListener(null);
        }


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


            // The loading overlay is removed before the no-video layout is shown, so the two do
            // not stack.
            helper.removeLayout(loadinglayout);
            View view = helper.inflate(R.layout.layout_no_video_info);
            // Tapping lv_no_video runs the refresh listener received in init.
            view.findViewById(R.id.lv_no_video).setOnClickListener(onClickRefreshListener);
            helper.showLayout(view);
        }



        @Override
        public void showEmpty() {
            // An empty result shows the same no-video layout as a failure, with the same
            // tap-to-refresh behavior.
            helper.removeLayout(loadinglayout);
            View view= helper.inflate(R.layout.layout_no_video_info);
            view.findViewById(R.id.lv_no_video).setOnClickListener(onClickRefreshListener);
            helper.showLayout(view);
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
