/*
 * Binds received video entries to list rows (title, sender name, avatar, unread badge, receive
 * date) and gives rows inside a visible window a staggered spring drop-in. Callers set that window
 * with setPosition and can switch the effect off with setInRefresh; convert reads both on every
 * bind. Each animated row gets its own spring from one shared SpringSystem. The spring is pushed
 * to 1 at once, sent back to 0 after a per-row delay, and destroyed at rest.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.readystatesoftware.viewbadger.BadgeView;
import com.shizhefei.mvc.IDataAdapter;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.dao.table.T_Video;
import com.prinolin.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收文件列表
 */
public class RecvInfoListAdapter extends CommonSwipeAdapter<T_Video> implements IDataAdapter<List<T_Video>> {

    private final int itemNum = 8;
    private final int itemGapTime = 100;
    private final int minTime = 100;
    private boolean isInit = false;

    private int firstPositon = 0;
    private int lastPosition = itemNum -1;

    private Spring photoIsZoomedOutSpring;

    private boolean inRefresh = false;

    private SpringSystem springSystem = SpringSystem.create();

    private ArrayList<Spring> springs;

    public RecvInfoListAdapter(Context mContext, List<T_Video> mDatas) {
        super(mContext, mDatas, R.layout.listitem_recv_info, false);

        this.mContext = mContext;
        springs = new ArrayList<Spring>();
    }
    BadgeView unReadBadge;
    @Override
    public void convert(ViewHolder holder, final int position, final T_Video item) {
        holder.setText(R.id.tv_content, item.getTitle());
        holder.setText(R.id.tv_name, item.getNickname());

        holder.setQiQiuImage(R.id.iv_head, item.getPhoto(), ENUM_IMGSIZE.CODE_RECV_HEAD.size());

        // The badge shows only for unread items with a positive count; read items, or a count of 0
        // or less, hide the whole badge with GONE.
        if(!item.isRead() && item.getNum() > 0){
            holder.getView(R.id.ly_unread).setVisibility(View.VISIBLE);

            // Ten or more shows the overflow image instead of a number, so the number field only
            // ever holds 1 to 9.
            if(item.getNum() >= 10){
                holder.getView(R.id.iv_unread_over).setVisibility(View.VISIBLE);
                holder.getView(R.id.ly_unread_small).setVisibility(View.INVISIBLE);
            }else{
                holder.getView(R.id.iv_unread_over).setVisibility(View.INVISIBLE);
                holder.getView(R.id.ly_unread_small).setVisibility(View.VISIBLE);
                TextView tvNum = (TextView) holder.getView(R.id.tv_unread_num);
                tvNum.setText(item.getNum()+"");
            }

        }else{
            holder.getView(R.id.ly_unread).setVisibility(View.GONE);
        }
        // Any exception from reading or formatting the receive time leaves the date blank instead
        // of failing the bind.
        try {
            holder.setText(R.id.tv_date, TimeUtils.millisecs2DateString(Long.valueOf(item.getRecvTime())));
        } catch (Exception e){
            holder.setText(R.id.tv_date, "");
        }

        final View contentView = holder.getContentView();
        // Only rows inside the window animate, and none while inRefresh is set; num below is never
        // negative because position is at least firstPositon.
        if(position >= firstPositon && position <= lastPosition && !inRefresh) {
            item.setAnimation(true);
            final Spring photoIsZoomedOutSpring = springSystem.createSpring()
                    .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(6, 5))
                    .addListener(new SimpleSpringListener() {

                        @Override
                        public void onSpringUpdate(Spring spring) {
                            // Trace with height 100 and num 2: at spring value 1 the row sits (8 -
                            // 2) * 100 = 600 px down; offsets 7 and up all use 7 * height.
                            int num = position - firstPositon;

                            transition((float) spring.getCurrentValue(), 0, contentView.getWidth());

                            float yPosition = transition((float) spring.getCurrentValue(), 0 ,contentView.getHeight());
                            if(num < (itemNum-1)) {
                                contentView.setTranslationX(0.0f);
                                contentView.setTranslationY((itemNum - num) * yPosition);
                            } else {
                                contentView.setTranslationX(0.0f);
                                contentView.setTranslationY((itemNum -1) * yPosition);
                            }
                            // Alpha follows 1 - value only on the way back to 0, so the row fades
                            // in as it slides up into place; while the spring heads to 1, alpha is
                            // left as it is.
                            if(spring.getEndValue() == 0){
                                float opacity = transition((float) spring.getCurrentValue(), 1, 0);
                                contentView.setAlpha(opacity);

                            }
                        }

                        @Override
                        public void onSpringAtRest(Spring spring) {
                            // 回到0后动画结束，从springSystem中移除
                            if(spring.getEndValue() == 0){
                                // Destroying removes the spring from the shared SpringSystem;
                                // springs still heading to 1 are kept because the delayed runnable
                                // sends them to 0.
                                spring.destroy();
                            }
                        }
                    });

            photoIsZoomedOutSpring.setEndValue(1);
            Handler handler = new Handler();
            Runnable runnable=new Runnable(){
                @Override
                public void run() {
                    photoIsZoomedOutSpring.setEndValue(0);
                }
            };
            // Example: num 3 waits 3 * 100 + 100 = 400 ms before the return to 0; num 5 and beyond
            // wait a flat 500 ms.
            int num = position - firstPositon;
            int gapTime = 0;
            if(num < 5){
                gapTime = num * itemGapTime +minTime;
            }else{
                gapTime = 500;
            }
            handler.postDelayed(runnable, gapTime);
        } else {
            // Binds that don't animate force full opacity, so a recycled row view doesn't keep a
            // faded alpha from an earlier animation.
            contentView.setAlpha(1.f);
        }

        isInit = true;

    }

    public void setPosition(int fPos, int lPos){
        this.firstPositon = fPos;
        this.lastPosition = lPos;
    }

    public void setInRefresh(boolean inRefresh){
        this.inRefresh = inRefresh;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public List<T_Video> getData() {
        return getmDatas();
    }

    @Override
    public void notifyDataChanged(List<T_Video> items, boolean isRefresh) {
        // A refresh replaces the backing list; otherwise the items are appended, and the list view
        // redraws.
        if (isRefresh) {
            getmDatas().clear();
        }
        getmDatas().addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Linear map of spring progress: 0 gives startValue and 1 gives endValue, so 0.5 between 0 and
     * 200 gives 100; overshoot past 1 extrapolates beyond endValue.
     */
    public float transition(float progress, float startValue, float endValue) {
        return (float) SpringUtil.mapValueFromRangeToRange(
                progress, 0, 1, startValue, endValue);
    }

}
