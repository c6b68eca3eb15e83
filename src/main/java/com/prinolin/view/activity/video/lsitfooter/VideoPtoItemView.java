/*
 * Shows a video's images in a non-scrolling grid inside an inflated item layout. The adapter
 * starts with an empty list, invalidate hands it new image info, and item taps go to the owner's
 * listener.
 */
package com.prinolin.view.activity.video.lsitfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinolin.R;
import com.prinolin.adapter.PhotoVideoItemAdapter;
import com.prinolin.http.video.param.RecvGetInfoByVid;
import com.prinolin.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频图片显示布局
 *
 */
public class VideoPtoItemView extends RelativeLayout {

	private RelativeLayout mContainer;
	private Context mContext;
	private NoScrollGridView gridView;
	private PhotoVideoItemAdapter adapter;

	public VideoPtoItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.listview_item_video_pto_show, null);
		addView(mContainer);
		gridView = (NoScrollGridView)mContainer.findViewById(R.id.gridView);
		// Starting from an empty list gives the grid a bound adapter that draws no cells until
		// invalidate is first called.
		adapter = new PhotoVideoItemAdapter(mContext,new ArrayList<RecvGetInfoByVid.InfoImg>());
		gridView.setAdapter(adapter);
	}

	/**
	 * Hands the list and a false flag to the adapter's refresh; this view keeps no reference to
	 * the list itself.
	 */
	public void invalidate(List<RecvGetInfoByVid.InfoImg> ptoPaths) {
		adapter.refresh(ptoPaths,false);
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		gridView.setOnItemClickListener(onItemClickListener);
	}
}
