/*
 * Shows a video's images in a grid and plays a short spring animation on each cell as it is bound.
 * Each convert call creates a Rebound spring, drives it toward 1 and stores it at the cell's index
 * in springs. After 150 ms it posts the end value back to 0, so the cell moves out and bounces
 * back. Once the spring settles at 0 it destroys itself. transition turns the spring's progress
 * into pixel offsets, and the position decides how many cell widths left and heights up the cell
 * travels.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.http.video.param.RecvGetInfoByVid;

import java.util.ArrayList;
import java.util.List;

public class PhotoVideoItemAdapter extends CommonSwipeAdapter<RecvGetInfoByVid.InfoImg> {
	/**
	 * One system creates every spring here, so all the cells' animations advance together.
	 */
	private SpringSystem springSystem;
	private ArrayList<Spring> springs;
	public PhotoVideoItemAdapter(Context context, List<RecvGetInfoByVid.InfoImg> mDatas) {
		super(context, mDatas,R.layout.list_item_photo_video_show_grid,false);
		springSystem = SpringSystem.create();
		springs =new ArrayList<>();
	}

	@Override
	public void convert(ViewHolder holder, final int position, RecvGetInfoByVid.InfoImg item) {
		holder.setQiQiuImage(R.id.iv_gridview,item.getImg(), ENUM_IMGSIZE.VIDEO_LIST_ITEM_IMG.size());
		// The translations are applied to the holder's content view, which is held final so the
		// listener can move it.
		final View view=holder.getContentView();
		final Spring photoIsZoomedOutSpring=springSystem.createSpring()
				.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
				.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // The mapping is linear and unclamped, so progress 0.5 on a 300-pixel-wide
                        // cell gives xPosition 150.
                        float progress = (float) spring.getCurrentValue();
                        float xPosition = transition(progress, 0, view.getWidth());
                        float yPosition = transition(progress, 0, view.getHeight());

                        // Positions 0 to 8 are treated as a three-column grid. Each cell moves
                        // left by its column times the width and up by its row times the height,
                        // so at progress 1 it lies over position 0. Position 7 is column 1, row 2,
                        // so it moves one width left and two heights up. Positions above 8 match
                        // no case and stay put.
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                view.setTranslationX(-xPosition);
                                view.setTranslationY(0);
                                break;
                            case 2:
                                view.setTranslationX(-xPosition * 2);
                                view.setTranslationY(0);
                                break;
                            case 3:
                                view.setTranslationX(0);
                                view.setTranslationY(-yPosition);
                                break;
                            case 4:
                                view.setTranslationX(-xPosition);
                                view.setTranslationY(-yPosition);
                                break;
                            case 5:
                                view.setTranslationX(-xPosition * 2);
                                view.setTranslationY(-yPosition);
                                break;
                            case 6:
                                view.setTranslationX(0);
                                view.setTranslationY(-yPosition * 2);
                                break;
                            case 7:
                                view.setTranslationX(-xPosition);
                                view.setTranslationY(-yPosition * 2);
                                break;
                            case 8:
                                view.setTranslationX(-xPosition * 2);
                                view.setTranslationY(-yPosition * 2);
                                break;
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        // Back at 0 the spring is done, so it leaves the spring system.
                        if (spring.getEndValue() == 0) {
                            spring.destroy();
                        }
                    }
                });

		// Setting the end value to 1 starts the move toward the stacked offset at once.
		photoIsZoomedOutSpring.setEndValue(1);
		// One spring per position: a cell bound again replaces its spring at that index.
		if (position < springs.size()) {
			springs.set(position, photoIsZoomedOutSpring);
		} else {
			springs.add(position,photoIsZoomedOutSpring);
		}

		// The Handler is created on the binding thread, so the reversal runs there 150 ms later
		// and sends the spring back to 0.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			public void run() {
				photoIsZoomedOutSpring.setEndValue(0);
			}
		};
		handler.postDelayed(runnable, 150 );
	}

    /**
     * Maps value linearly from the range 0..1 onto endMin..endMax.
     */
    public float transition(float value, float endMin, float endMax) {
        return (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, endMin, endMax);
    }

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return 0;
	}
}
