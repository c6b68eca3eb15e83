/*
 * Draws one dot per ViewPager page in a centred horizontal row and marks the current page's dot as
 * selected. setViewPager makes the indicator the pager's page-change listener, builds the dots,
 * and moves the pager to the starting page. After that, onPageSelected moves the selection.
 * Callers that need page events register through setOnPageChangeListener, and the indicator
 * forwards every pager callback to that one listener.
 */
package com.prinolin.view.activity.welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prinolin.R;

/**
 * 引导页的圆点指示器：每页一个圆点，当前页的圆点选中
 */
public class GuidePageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager viewPager;
	/**
	 * Holds at most one listener; each call to setOnPageChangeListener replaces the previous one.
	 */
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the selected dot, kept so that notifyDataSetChanged can restore the selection after
	 * rebuilding the dots.
	 */
	private int current;

	public GuidePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setViewPager(ViewPager view) {
		setViewPager(view, view.getCurrentItem());
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		current = initialPosition;
		// The dots are built first so that the selection below applies to children that already
		// exist.
		notifyDataSetChanged();
		viewPager.setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		current = item;
		for (int i = 0; i < getChildCount(); i++) {
			// Only the matching dot is selected; an index outside the child range selects none.
			getChildAt(i).setSelected(i == item);
		}
		// The check stops a loop: when onPageSelected calls this method, the pager is already on
		// item and is not told again.
		if (viewPager != null && viewPager.getCurrentItem() != item) {
			viewPager.setCurrentItem(item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		// Gives zero dots when there is no pager or adapter.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// The dot is 10dp in pixels, with half that as the margin on each side; at density 2.0
		// that is a 20px dot with 10px margins.
		int size = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dot.setBackgroundResource(R.drawable.dot_guide);
			addView(dot, lp);
		}
		setCurrentItem(current);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
