/*
 * Supplies video comment rows from the listitem_video_comment layout; convert binds no fields, so
 * each row shows the layout as inflated.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.model.VideoCommentItem;

import java.util.List;

/**
 * 视频评论adapter
 */
public class VideoCommentAdapter extends CommonSwipeAdapter<VideoCommentItem> {
    public VideoCommentAdapter(Context mContext, List<VideoCommentItem> mDatas) {
        super(mContext, mDatas, R.layout.listitem_video_comment, false);
    }

    /**
     * Leaves the holder untouched, so item data never reaches the view.
     */
    @Override
    public void convert(ViewHolder holder, int position, VideoCommentItem item) {
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
}
