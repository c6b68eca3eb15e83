/*
 * Frame layout whose setScaleBoth scales the page by one factor on both axes, about its pivot,
 * which defaults to the view's centre.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 场景画廊一页的根布局，横竖同比缩放
 */
public class GalleryLayout extends FrameLayout {

	public GalleryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleBoth(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
