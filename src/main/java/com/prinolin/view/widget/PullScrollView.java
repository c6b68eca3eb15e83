/*
 * Lets a header view zoom while the ScrollView sits at its top and the finger keeps pulling down.
 * Nothing happens until setHeader has been called. The start of the pull is recorded on the first
 * move made at the top, and it is cleared on release or cancel, when the header animates back to
 * its normal size.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 顶部下拉放大的 ScrollView：在顶部继续下拉时头部视图随拉动距离放大，松手后弹回原大小。
 */
public class PullScrollView extends ScrollView {

	/** 放大上限 */
	private static final float MAX_SCALE = 1.5f;
	private View header;
	private float startY = -1;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(View header) {
		this.header = header;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (getScrollY() == 0) {
						if (startY < 0) {
							startY = ev.getY();
						}
						float dy = ev.getY() - startY;
						if (dy > 0) {
							// Example: a header 300px high, pulled down 150px, gets 1 + 150/600 =
							// 1.25. Math.max(1, …) guards against a header that has not been laid
							// out yet.
							float scale = Math.min(MAX_SCALE, 1 + dy / Math.max(1, header.getHeight() * 2));
							// The pivot sits at the top, so the header grows downward and its top
							// edge stays in place.
							header.setPivotY(0);
							header.setScaleX(scale);
							header.setScaleY(scale);
							// Consuming the move keeps the ScrollView from reacting to it as well.
							return true;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startY = -1;
					// Animates back to normal size over 200ms.
					header.animate().scaleX(1).scaleY(1).setDuration(200).start();
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
