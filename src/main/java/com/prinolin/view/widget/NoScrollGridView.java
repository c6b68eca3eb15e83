/*
 * GridView that is measured at its full content height, so a list around it can lay it out without
 * the grid scrolling inside.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容全部展开高度的 GridView，可放在 ListView 的行或页脚中。不取焦点：焦点在行里的
 * GridView 上时，ListView 每次布局都先拿走焦点再还给它，每次都引起下一次布局，没有尽头。
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold next to its two mode
		// bits; AT_MOST with that size lets the grid measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
