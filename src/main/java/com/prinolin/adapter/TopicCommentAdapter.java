/*
 * Binds topic comments to rows: author nickname, creation time, avatar and message text.
 * notifyDataChanged replaces or appends the list for paged loading.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.utils.TimeUtils;

import java.util.List;

public class TopicCommentAdapter extends CommonSwipeAdapter<RecvTCommentList.CommentInfo> implements IDataAdapter<List<RecvTCommentList.CommentInfo>> {
    public TopicCommentAdapter(Context mContext, List<RecvTCommentList.CommentInfo> mDatas) {
        super(mContext, mDatas, R.layout.listitem_topic_comment, false);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void convert(ViewHolder holder, final int position, RecvTCommentList.CommentInfo item) {

        // Nickname and time share one try, so a failure on the nickname also skips the time; the
        // exception is swallowed and both fields keep their previous text.
        try{
            holder.setText(R.id.tv_name, item.getUserInfo().getNickname());


            holder.setText(R.id.tv_time, TimeUtils.millisecs2DateString(Long.valueOf(item.getCreatetime())));
        }catch (Exception e){

        }

        String headUrl = item.getUserInfo().getPhoto();
        // An empty URL skips loading and leaves the image view untouched.
        if(!Check.isEmpty(headUrl)) {
            holder.setImage(R.id.iv_head, headUrl);
        }
        holder.setText(R.id.tv_content, item.getMsg());

    }

    @Override
    public void notifyDataChanged(List<RecvTCommentList.CommentInfo> commentInfos, boolean isRefresh) {
        // A refresh clears the list first; otherwise the new page is appended.
        if (isRefresh) {
            getmDatas().clear();
        }
        getmDatas().addAll(commentInfos);
        notifyDataSetChanged();
    }

    @Override
    public List<RecvTCommentList.CommentInfo> getData() {
        return getmDatas();
    }
}
