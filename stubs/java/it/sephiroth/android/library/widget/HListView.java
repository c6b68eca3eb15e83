/*
 * The library's HListView is a horizontal ListView that builds views only for the visible items
 * and recycles them; this one keeps a child for every adapter item, so it suits short lists only.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HorizontalVariableListView library's HListView, written from the app's calls: a
 * horizontal list for short lists. It holds a view for every item of its adapter, made again
 * whenever the adapter's data changes (the old views are handed back as convertView), lays them
 * out left to right at their measured widths, scrolls by dragging, and reports a tap on an item
 * that does not take clicks itself to the OnItemClickListener. setSelection(n) scrolls item n to
 * the left edge, as far as the content allows. UI thread only.
 */
public class HListView extends AdapterView<ListAdapter> {

	private final int touchSlop;
	private ListAdapter adapter;
	private int pendingSelection = -1;
	private int maxScroll;
	private float downX;
	private float lastX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	/**
	 * Old views come back as convertView by position, and only when the adapter has one view type,
	 * rather than through a recycler per type; the library's AdapterView, like Android's, throws
	 * on addView, which this stub allows.
	 */
	private void fill() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View convert = i < old.size() && adapter.getViewTypeCount() == 1 ? old.get(i) : null;
			addView(adapter.getView(i, convert, this));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padH = getPaddingLeft() + getPaddingRight();
		int padV = getPaddingTop() + getPaddingBottom();
		int innerWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - padH);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + padH, widthMeasureSpec), resolveSize(height + padV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		maxScroll = Math.max(0, x + getPaddingRight() - (r - l));
		int target = getScrollX();
		if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
			target = getChildAt(pendingSelection).getLeft() - getPaddingLeft();
		}
		pendingSelection = -1;
		scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			startDrag(ev.getX());
		}
		return dragging;
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					startDrag(ev.getX());
				}
				if (dragging) {
					scrollTo(Math.max(0, Math.min(getScrollX() + (int) (lastX - ev.getX()), maxScroll)), 0);
					lastX = ev.getX();
				}
				return true;
			// Lifting the finger ends the scroll at once: there is no fling, long click or pressed
			// state here, unlike the library's list.
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					tap(ev.getX() + getScrollX(), ev.getY());
				}
				dragging = false;
				return true;
			default:
				dragging = false;
				return true;
		}
	}

	private void tap(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
