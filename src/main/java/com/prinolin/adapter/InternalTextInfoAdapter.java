/*
 * Lists a video's content entries as one line of text each. An entry whose content type equals the
 * TEXT enum value shows its content, and every other type shows its title. Both are indented by
 * four tab characters. notifyDataChanged either replaces or extends the entries and then redraws.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_VIDEOCONTENT_TYPE;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;

import java.util.List;

public class InternalTextInfoAdapter extends CommonSwipeAdapter<RecvGetVideoByPMCode.VideoInternalInfoContent>
 implements IDataAdapter<List<RecvGetVideoByPMCode.VideoInternalInfoContent>> {


    public InternalTextInfoAdapter(Context context, List<RecvGetVideoByPMCode.VideoInternalInfoContent> mDatas) {
        super(context, mDatas, R.layout.listitem_internal_text_info, false);
    }

    @Override
    public void convert(ViewHolder holder, int position, RecvGetVideoByPMCode.VideoInternalInfoContent item) {
        StringBuilder stringBuilder = new StringBuilder();
        try {

            // The comparison uses the numeric value() of TEXT, so any unknown content type falls
            // to the title branch.
            if (item.getContent_type() == ENUM_VIDEOCONTENT_TYPE.TEXT.value()) {
                holder.setText(R.id.video_internal_info_text, stringBuilder.append("\t\t\t\t").append(item.getContent()).toString());
            } else {
                holder.setText(R.id.video_internal_info_text, stringBuilder.append("\t\t\t\t").append(item.getTitle()).toString());
            }
        }catch(Exception e){
            // An exception is printed and the bind ends, so the row keeps whatever text its
            // recycled view last held.
            e.printStackTrace();
        }

        }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void notifyDataChanged(List<RecvGetVideoByPMCode.VideoInternalInfoContent> items, boolean isRefresh) {
        // When isRefresh is true the rows are cleared before the append, so the list becomes
        // exactly items. When false, items go after the existing rows.
        if (isRefresh)
            getmDatas().clear();
        getmDatas().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public List<RecvGetVideoByPMCode.VideoInternalInfoContent> getData() {
        return getmDatas();
    }
}
