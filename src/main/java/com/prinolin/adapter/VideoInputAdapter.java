/*
 * Binds video input entries to rows as either a text line or an image slot, chosen by the item's
 * tag. notifyDataChanged replaces or appends the list.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.model.VideoInputItem;

import java.util.List;

public class VideoInputAdapter extends CommonSwipeAdapter<VideoInputItem> implements IDataAdapter<List<VideoInputItem>> {

    public VideoInputAdapter(Context mContext, List<VideoInputItem> mDatas) {
        super(mContext, mDatas, R.layout.listitem_video_input, false);
    }

    @Override
    public void convert(ViewHolder holder, int position, VideoInputItem item) {
        // Both layouts are hidden first so a recycled row never keeps the layout of a different
        // tag; the switch then reveals at most one.
        setLayoutInvisible(holder);
        switch (item.getTag()){
            case TEXT:
                holder.getView(R.id.ly_text).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_include, item.getContent());

                // The friend-note icon shows only when the item has fids, as judged by
                // Check.isEmpty.
                if(Check.isEmpty(item.getFids())){
                    holder.getView(R.id.iv_fri_note).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.iv_fri_note).setVisibility(View.VISIBLE);
                }

                break;
            // Image rows only reveal their container; no item data is bound here.
            case IMG:
                holder.getView(R.id.ly_img).setVisibility(View.VISIBLE);
                break;
            // Any other tag leaves both layouts hidden.
            default:
                break;
        }
    }

    private void setLayoutInvisible(ViewHolder holder) {
        holder.getView(R.id.ly_text).setVisibility(View.GONE);
        holder.getView(R.id.ly_img).setVisibility(View.GONE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void notifyDataChanged(List<VideoInputItem> items, boolean isRefresh) {
        if (isRefresh) {
            getmDatas().clear();
        }
        getmDatas().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public List<VideoInputItem> getData() {
        return getmDatas();
    }
}
