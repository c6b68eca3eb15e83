/*
 * Shows captured video frames from local files as rows and outlines the selected one in white. It
 * plays a one-time spring fade-and-grow on each item's first bind. All springs come from one
 * SpringSystem per adapter, and an item's animation flag stops the effect from replaying when the
 * row is rebound.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.model.VideoCropItem;

import java.util.List;

/**
 * 视频录制adapter
 */
public class VideoCropAdapter extends CommonSwipeAdapter<VideoCropItem> {

    /**
     * Zero ARGB, a fully transparent background for unselected rows.
     */
    private int COLOR_NULL = 0x0;

    private SpringSystem springSystem = SpringSystem.create();

    public VideoCropAdapter(Context mContext, List<VideoCropItem> mDatas) {
        super(mContext, mDatas, R.layout.listitem_video_crop, false);
    }

    @Override
    public void convert(ViewHolder holder, int position, VideoCropItem item) {
        // getUrl holds a local path, so the file scheme is prefixed for the image loader.
        holder.setImage(R.id.iv_crop, "file://" + item.getUrl());

        if(item.isSelect()){
            holder.getView(R.id.ly_outer).setBackgroundResource(R.color.white);
        }else{
            holder.getView(R.id.ly_outer).setBackgroundColor(COLOR_NULL);
        }

        // The flag is set once the animation has started, so later binds of the same item skip it.
        if(!item.isAnimation()) {
            showAction(holder);
            item.setAnimation(true);
        }

    }

    private void showAction(ViewHolder holder) {
        final View contentView = holder.getView(R.id.ly_outer);
        // The row is hidden before the spring's first update so it doesn't flash at full size.
        contentView.setAlpha(0);
        springSystem.createSpring().setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 5))
                .addListener(new SimpleSpringListener() {

                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float opacity = transition((float) spring.getCurrentValue(), 0, 1);
                        contentView.setAlpha(opacity);

                        // A top-left pivot makes the row grow out from its corner; bounciness 15
                        // lets the value overshoot 1, briefly scaling past full size.
                        contentView.setPivotX(0);
                        contentView.setPivotY(0);

                        float scale = transition((float) spring.getCurrentValue(), 0, 1);
                        contentView.setScaleX(scale);
                        contentView.setScaleY(scale);
                    }
                })
                .setEndValue(1);
    }

    public float transition(float progress, float startValue, float endValue) {
        return (float) SpringUtil.mapValueFromRangeToRange(
                progress, 0, 1, startValue, endValue);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
}
