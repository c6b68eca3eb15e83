/*
 * Inflates a footer layout holding an add image and routes this view's click listener to that
 * image, so only taps on the image reach the owner.
 */
package com.prinolin.view.activity.video.lsitfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinolin.R;

/**
 * 视频图片添加显示布局
 *
 */
public class VideoInputAddView extends RelativeLayout {

	private RelativeLayout mContainer;
	private Context mContext;

	private ImageView ivAdd;

	public VideoInputAddView(Context context,
			AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.listview_footer_video_input_add, null);
		ivAdd = (ImageView)mContainer.findViewById(R.id.iv_add);
		addView(mContainer);
	}

	/**
	 * Sets the listener on the add image rather than on this view; the image already exists
	 * because the constructor inflates it.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		ivAdd.setOnClickListener(onClickListener);
	}
}
