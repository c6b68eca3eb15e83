/*
 * Footer view that shows selected video photos in a non-scrolling grid. It inflates its layout and
 * binds an adapter that starts empty. The owner can then replace the adapter's data, re-notify it,
 * or listen for item taps.
 */
package com.prinolin.view.activity.video.lsitfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinolin.R;
import com.prinolin.adapter.PhotoVideoInputAdapter;
import com.prinolin.model.VideoPtoSelect;
import com.prinolin.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频图片添加显示布局
 *
 */
public class VideoPtoInputView extends RelativeLayout {

	private RelativeLayout mContainer;
	private Context mContext;

	private NoScrollGridView gridView;
	private PhotoVideoInputAdapter adapter;

	public VideoPtoInputView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.listview_footer_video_input_pto, null);
		addView(mContainer);
		gridView = (NoScrollGridView)mContainer.findViewById(R.id.gridView);
		adapter = new PhotoVideoInputAdapter(mContext,new ArrayList<VideoPtoSelect>());
		gridView.setAdapter(adapter);
	}

	/**
	 * Swaps the adapter's list for the given one and notifies it, so the grid rebuilds from that
	 * list on its next layout.
	 */
	public void invalidate(List<VideoPtoSelect> ptoPaths) {
		adapter.setmDatas(ptoPaths);
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Overrides View's no-argument invalidate so that it re-notifies the adapter of its current
	 * list instead of calling the superclass.
	 */
	@Override
	public void invalidate() {
		adapter.notifyDataSetChanged();
	}
}
