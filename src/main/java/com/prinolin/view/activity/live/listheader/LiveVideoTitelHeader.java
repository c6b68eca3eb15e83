package com.prinolin.view.activity.live.listheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolin.R;

/**
 * Header that shows a video title and its comment count.
 */
public class LiveVideoTitelHeader extends FrameLayout {
    private Context context;

    private LinearLayout mContainer;

    private TextView tvCommentNum;
    private TextView tvTitle;

    public LiveVideoTitelHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        FrameLayout.LayoutParams lpHead = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header_live_video_title, null);
        this.addView(mContainer);

        // Both views come from listview_header_live_video_title. The setters below use them
        // without a null check.
        tvCommentNum = (TextView) mContainer.findViewById(R.id.tv_cnum);
        tvTitle = (TextView) mContainer.findViewById(R.id.tv_title);
    }

    public void setTitle(String content){
        this.tvTitle.setText(content);
    }
    /**
     * Takes the count as ready-made text. The caller formats the number.
     */
    public void setTvCommentNum(String numStr){
        this.tvCommentNum.setText(numStr);
    }
}
