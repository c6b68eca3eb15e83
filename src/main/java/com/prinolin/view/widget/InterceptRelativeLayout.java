/*
 * Relative layout that claims every touch before its children see it, so a tap anywhere inside
 * reaches only the layout's own touch and click handling.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截子视图触摸的布局：点在任何位置都算点这个布局。
 */
public class InterceptRelativeLayout extends RelativeLayout {

	public InterceptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
