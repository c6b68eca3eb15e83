/*
 * Renders the main video list. Each row shows a title, a head image, a banner image and a loading
 * indicator. Both images load through setQiQiuImage at fixed enum sizes. The indicator is hidden
 * only when the status text matches SUCCESS or NOCODE and is shown for any other status.
 * notifyDataChanged replaces or appends the rows and redraws.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.common.ENUM_VIDEO_STATUS;
import com.prinolin.http.video.param.RecvGetVideo;

import java.util.List;

public class MainVideoListAdapter extends CommonSwipeAdapter<RecvGetVideo.VideoInfo> implements IDataAdapter<List<RecvGetVideo.VideoInfo>> {
    public MainVideoListAdapter(Context context, List<RecvGetVideo.VideoInfo> mDatas) {
        super(context, mDatas, R.layout.listitem_main_video_list, false);
    }

    @Override
    public void convert(ViewHolder holder, int position, RecvGetVideo.VideoInfo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setQiQiuImage(R.id.iv_head, item.getPhoto(), ENUM_IMGSIZE.VIDEO_GRID_HEAD.size());
        holder.setQiQiuImage(R.id.iv_video_view, item.getV_banner(), ENUM_IMGSIZE.VIDEO_GRID_BG.size());
        // Status is matched as text against each constant's toString(), so getStatus() must not be
        // null. Both branches set the visibility, so a recycled row does not keep the previous
        // video's indicator.
        if(item.getStatus().equals(ENUM_VIDEO_STATUS.SUCCESS.toString())||item.getStatus().equals(ENUM_VIDEO_STATUS.NOCODE.toString())){
            holder.getView(R.id.pb_loading).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.pb_loading).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getSwipeLayoutResourceId ( int position){
        return 0;
    }
    @Override
    public void notifyDataChanged(List<RecvGetVideo.VideoInfo> items, boolean isRefresh) {
        // When isRefresh is true the old rows are cleared first. Otherwise the new items are
        // appended after them.
        if (isRefresh)
            getmDatas().clear();
        getmDatas().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public List<RecvGetVideo.VideoInfo> getData() {
        return getmDatas();
    }
}
