/*
 * Binds video content items to rows as plain text, a URL card with image and title, or a photo
 * grid whose taps are posted on EventBus. Each item animates once, on its first bind. A GIF note
 * icon drops in at once; after 1800 ms it shrinks while the row frame fades and scales in, and a
 * separate delayed task pauses the GIF after one play. Springs share one SpringSystem, and each
 * newly animated row overwrites the spring fields, so they hold only the latest springs.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.shizhefei.mvc.IDataAdapter;
import com.melvonex.groupview.GifView;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.common.ENUM_INTERNAL_KIND;
import com.prinolin.common.ENUM_VIDEOCONTENT_TYPE;
import com.prinolin.model.VideoItemInfo;
import com.prinolin.model.event.Event_PtoItem;
import com.prinolin.view.activity.video.lsitfooter.VideoPtoItemView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频内容信息界面adapter
 */
public class VideoInternalInfoAdapter extends CommonSwipeAdapter<VideoItemInfo> implements IDataAdapter<List<VideoItemInfo>>{
    private Context mContext;

    private Spring photoIsZoomedOutSpring, photoDownSpring, noteSmallSpring;
    private SpringSystem springSystem = SpringSystem.create();

    /**
     * Read flag exposed to callers through isRead and setRead; convert doesn't consult it.
     */
    private boolean isRead = false;

    private VideoPtoItemView videoPtoShowView;

    public VideoInternalInfoAdapter(Context context, List<VideoItemInfo> data){
        super(context, data, R.layout.listitem_video_internal_info, false);

        this.mContext = context;

    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Progress 0 leaves the frame invisible and collapsed to its top-left corner; progress 1 gives
     * full opacity and size.
     */
    public void setPhotoIsZoomedOutProgress(View viewItemLayout, float progress) {
        float opacity = transition(progress, 0f, 1f);
        viewItemLayout.setAlpha(opacity);

        viewItemLayout.setPivotX(0f);
        viewItemLayout.setPivotY(0f);

        float scale = transition(progress, 0f, 1f);
        viewItemLayout.setScaleX(scale);
        viewItemLayout.setScaleY(scale);
    }

    /**
     * Slides the note from 300 px above into place while fading it in; at progress 0.5 it sits at
     * -150 px with alpha 0.5.
     */
    public void setPhotoDown(View viewNote, float progress) {
        float opacity = transition(progress, 0f, 1f);
        viewNote.setAlpha(opacity);

        float yPosition = transition(progress, -300f, 0f);
        viewNote.setTranslationY(yPosition);
    }

    /**
     * Shrinks the note from full size to 35%; progress 0.5 gives 0.675.
     */
    public void setNoteSmall(View viewNote, float progress) {
        float scale = transition(progress, 1f, 0.35f);
        viewNote.setScaleX(scale);
        viewNote.setScaleY(scale);
    }

    public float transition(float progress, float startValue, float endValue) {
        return (float) SpringUtil.mapValueFromRangeToRange(
                progress, 0, 1, startValue, endValue);
    }

    @Override
    public void convert(final ViewHolder holder, final int position, final VideoItemInfo item) {
        // 每行的动画只作用于本行的视图
        final View viewItemLayout = holder.getView(R.id.ly_bg_frame);
        // The movie is set on every bind, including binds that will not animate.
        final GifView viewNote = (GifView) holder.getView(R.id.iv_note_tag);
        viewNote.setMovieResource(R.drawable.once);

        //查看文字，或者是url
        if(item.getNote() == ENUM_INTERNAL_KIND.TEXT.value()) {
            holder.getView(R.id.ly_item_img).setVisibility(View.GONE);
            // A content type matching URL shows the image, title and link card; anything else is
            // shown as plain text.
            if(item.getContent_type().equals(ENUM_VIDEOCONTENT_TYPE.URL.toString())){
                //展示网址
                holder.getView(R.id.ly_item_text).setVisibility(View.GONE);
                holder.getView(R.id.ly_item_url).setVisibility(View.VISIBLE);

                holder.setQiQiuImage(R.id.iv_note, item.getImg(), ENUM_IMGSIZE.VIDEO_RECV_NOTE.size());
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_url, item.getContent());

            }else {
                //展示文字
                holder.getView(R.id.ly_item_text).setVisibility(View.VISIBLE);
                holder.getView(R.id.ly_item_url).setVisibility(View.GONE);

                // Null content is bound as an empty string, clearing any text left from an earlier
                // bind of the view.
                if (item.getContent() == null) {
                    holder.setText(R.id.video_internal_info_text, "");
                } else {
                    holder.setText(R.id.video_internal_info_text, item.getContent());
                }
            }
        } else {
            //查看照片
            holder.getView(R.id.ly_item_text).setVisibility(View.GONE);
            holder.getView(R.id.ly_item_img).setVisibility(View.VISIBLE);
            holder.getView(R.id.ly_item_url).setVisibility(View.GONE);
            // The photo view is also kept in a field, which later binds overwrite.
            videoPtoShowView = (VideoPtoItemView) holder.getView(R.id.view_pto);
            videoPtoShowView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    // The event carries the row's adapter position and the tapped photo's index
                    // within that row.
                    EventBus.getDefault().post(new Event_PtoItem(position, posi));
                }
            });
        }

        // isAction marks the item as animated; it is set before the springs start, so a rebind
        // during the animation doesn't start a second run.
        if(!item.isAction()) {

            item.setAction(true);

            // The note drops in immediately; the next stage waits 1800 ms.
            photoDownSpring = springSystem.createSpring()
                    .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
                    .addListener(new SimpleSpringListener() {

                        @Override
                        public void onSpringUpdate(Spring spring) {
                            setPhotoDown(viewNote, (float) spring.getCurrentValue());
                        }
                    });

            photoDownSpring.setEndValue(1);
            Handler handler2 = new Handler();
            Runnable runnable2=new Runnable(){
                public void run() {
                    // Second stage: the note shrinks while the row frame fades and grows in.
                    noteSmallSpring = springSystem.createSpring()
                            .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
                            .addListener(new SimpleSpringListener() {

                                @Override
                                public void onSpringUpdate(Spring spring) {
                                    setNoteSmall(viewNote, (float) spring.getCurrentValue());
                                }
                            });

                    noteSmallSpring.setEndValue(1);
                    photoIsZoomedOutSpring = springSystem.createSpring()
                            .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
                            .addListener(new SimpleSpringListener() {

                                @Override
                                public void onSpringUpdate(Spring spring) {
                                    setPhotoIsZoomedOutProgress(viewItemLayout, (float) spring.getCurrentValue());
                                }
                            });
                    photoIsZoomedOutSpring.setEndValue(1);
                    viewNote.setAlpha(1);
                    viewItemLayout.setAlpha(1);

                    // Photo rows receive their image list only at this stage, so the grid fills in
                    // after the delay.
                    if(item.getNote() == ENUM_INTERNAL_KIND.IMAGE.value()){
                        ((VideoPtoItemView) holder.getView(R.id.view_pto)).invalidate(item.getImgs());
                    }
                }
            };
            handler2.postDelayed(runnable2, 1800);

            Handler handler = new Handler();
            Runnable runnable=new Runnable(){
                @Override
                public void run() {
                    viewNote.setPaused(true);
                }
            };
                // The delay is the GIF movie's duration plus 10, so the icon plays through once
                // before it pauses.
                handler.postDelayed(runnable, viewNote.getMovie().duration() + 10);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void notifyDataChanged(List<VideoItemInfo> items, boolean isRefresh) {
        // A refresh replaces the list; otherwise the items are appended, and the view redraws.
        if (isRefresh) {
            getmDatas().clear();
        }
        getmDatas().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public List<VideoItemInfo> getData() {
        return getmDatas();
    }
}
