/*
 * Binds live items into one row layout that holds three alternative sections: video, topic and web
 * page. The section is chosen from the numeric tag each item carries. Each bind first hides all
 * three sections and sets the frame background and surprise marker. It then shows only the section
 * for the item's type and fills that section's icon, text and images. The item being bound is kept
 * in a field, so the helpers and the public isSupriseType and isRead checks read it without taking
 * it as an argument. Those checks therefore answer for the most recently bound row only.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_ISREAD;
import com.prinolin.common.EnumVoiceType;
import com.prinolin.dao.table.T_LiveItem;

import java.util.List;

public class LiveVoiceAdapter extends CommonSwipeAdapter<T_LiveItem> implements IDataAdapter<List<T_LiveItem>> {
    /**
     * Set at the start of every convert call and read by every helper below. It must be set before
     * isSupriseType or isRead is called.
     */
    private T_LiveItem item;
    public LiveVoiceAdapter(Context context, List<T_LiveItem> mDatas) {
        super(context, mDatas, R.layout.listitem_live_parse, false);
    }

    @Override
    public void convert(ViewHolder holder, int position, T_LiveItem item) {
      // Must be assigned before viewInit, which reads it through isSupriseType.
      this.item = item;
      // The tag string goes through Integer.valueOf, so a non-numeric tag throws
      // NumberFormatException before any view is touched.
      EnumVoiceType type = EnumVoiceType.get(Integer.valueOf(item.getTag()));
      //视频，专题，网页
        viewInit(holder);
        switch (type){
            case VIDEO:
                initViewVideo(holder);
                break;
            case TOPIC:
                initViewTopic(holder);
                break;
            case HTML:
                initViewAty(holder);
                break;
            // Any other type leaves all three sections hidden, so only the frame and its
            // background show.
            default:
                break;
        }

    }

    /**
     * 所有界面设空
     * @param  holder
     */
    private void viewInit(ViewHolder holder) {
        holder.getView(R.id.ly_item_aty).setVisibility(View.GONE);
        holder.getView(R.id.ly_item_topic).setVisibility(View.GONE);
        holder.getView(R.id.ly_item_video).setVisibility(View.GONE);
        // Both branches set the background and the marker, so a recycled view never keeps the
        // previous item's look.
        if(isSupriseType()){
            holder.setBackground(R.id.ly_bg_frame,R.drawable.bg_livepro_item_suprise);
            holder.getView(R.id.iv_note_suprise).setVisibility(View.VISIBLE);
        }else{
            holder.setBackground(R.id.ly_bg_frame,R.drawable.bg_livepro_item);
            holder.getView(R.id.iv_note_suprise).setVisibility(View.GONE);
        }
    }

    /**
     * 专题视屏
     * @param holder
     */
    private void initViewTopic(ViewHolder holder) {
        holder.getView(R.id.ly_item_topic).setVisibility(View.VISIBLE);
        // Each section picks between a read and an unread variant of its tag icon. The video and
        // page sections follow the same pattern.
        if(isRead()){
        holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_topic_read);
        }else{
            holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_topic);
        }
        holder.setText(R.id.tv_topic_title,item.getTitle());
        holder.setText(R.id.tv_topic_content,item.getMsg());
    }

    /**
     * 单个视屏
     * @param holder
     */
    private void initViewVideo(ViewHolder holder) {
        holder.getView(R.id.ly_item_video).setVisibility(View.VISIBLE);
        if(isRead()){
        holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_video_read);
        }else{
            holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_video);
        }
        holder.setText(R.id.tv_video_title,item.getTitle());
       holder.setImage(R.id.iv_video_note,item.getImg());
    }

    /**
     * url
     * @param holder
     */
    private void initViewAty(ViewHolder holder) {
        holder.getView(R.id.ly_item_aty).setVisibility(View.VISIBLE);
        if(isRead()){
        holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_aty_read);
        }else{
            holder.setImage(R.id.iv_note_tag, R.drawable.icon_voiceparse_aty);
        }
        holder.setText(R.id.tv_aty_content,item.getMsg());
        holder.setText(R.id.tv_aty_title,item.getTitle());
        holder.setImage(R.id.iv_aty_note,item.getImg());
    }
    /**
     * 是否是惊喜模式
     */
    public boolean isSupriseType(){
        // Any non-zero isWave value counts as surprise mode, so 1 and 5 both return true.
        if(item.getIsWave()==0){
            //非惊喜模式
            return false;
        }else {
            return true;
        }
    }
    /**
     * 此条信息是否已标记为已读
     */
    public boolean isRead(){
     // Only the exact UNREAD value counts as unread. Every other value, known or not, reads as
     // read.
     if(item.getIsRead()==ENUM_ISREAD.UNREAD.value()){
         //未读
         return  false;
     }else{
         return true;
     }

    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
    /**
     * When isRefresh is true the list is replaced; when it is false the new items are appended.
     */
    @Override
    public void notifyDataChanged(List<T_LiveItem> list, boolean isRefresh) {
        if(isRefresh){getmDatas().clear();}
        getmDatas().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List<T_LiveItem> getData() {
        return getmDatas();
    }
}
