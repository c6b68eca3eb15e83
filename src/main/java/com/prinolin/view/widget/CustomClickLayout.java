/*
 * Lets a layout report a tap on itself without taking touches away from its children. It records
 * the down position as each event passes through dispatchTouchEvent, and fires the callback on the
 * up event when the finger moved no more than the touch slop on either axis.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 报告点击的布局：按下与抬起相距不超过触摸阈值即算一次点击（子视图照常收到触摸）。
 */
public class CustomClickLayout extends RelativeLayout {

	public interface CallBack {
		void onClick();
	}

	private CallBack callBack;
	private float downX;
	private float downY;
	private final int touchSlop;

	public CustomClickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Example with a slop of 24px: down at (100,100) and up at (110,120) move 10 and 20, both
		// within the slop, so onClick fires before the children get the up event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && callBack != null
				&& Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
			callBack.onClick();
		}
		super.dispatchTouchEvent(ev);
		// Returning true whatever super returns keeps the whole gesture coming here, so the up
		// event arrives even when no child handled the down.
		return true;
	}
}
