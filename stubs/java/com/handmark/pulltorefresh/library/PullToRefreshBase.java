package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshBase (the tree's modified copy, with
 * setPullToDownEnable / setPullToUpEnable), written from the app's calls. A vertical layout: a
 * text indicator, the refreshable view, a text indicator. Dragging down from the top (or up from
 * the end) past a threshold and letting go puts it in REFRESHING and calls the OnRefreshListener.
 * OnPullEventListener hears each state change of a drag (PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * REFRESHING), with its direction. onRefreshComplete() ends it. setRefreshing() only shows the
 * refreshing state; it calls no listener. UI thread only.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This Mode lacks the library's DISABLED and MANUAL_REFRESH_ONLY. Here pulling is turned off
	 * only through setPullToDownEnable and setPullToUpEnable.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * The library's State also has MANUAL_REFRESHING and OVERSCROLLING. Here a refresh started by
	 * setRefreshing() is plain REFRESHING.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T refreshableView;
	private final TextView startIndicator;
	private final TextView endIndicator;
	private final int touchSlop;
	private final int threshold;
	/**
	 * The mode always starts as PULL_FROM_START: ptrMode and the other ptr attributes in attrs are
	 * not read, unlike the library, which takes them from the layout XML.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private Mode direction;
	private boolean pullToDownEnable = true;
	private boolean pullToUpEnable = true;
	private OnRefreshListener<T> onRefreshListener;
	private OnPullEventListener<T> onPullEventListener;
	private float startY;
	private boolean dragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		startIndicator = indicator(context);
		endIndicator = indicator(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(startIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView indicator(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	/** Makes the view that scrolls inside; attrs are the XML attributes of this layout. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setPullToDownEnable(boolean enable) {
		pullToDownEnable = enable;
	}

	public void setPullToUpEnable(boolean enable) {
		pullToUpEnable = enable;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/**
	 * The library's setRefreshing() goes on to call the OnRefreshListener. A caller that relies on
	 * that gets no onRefresh here.
	 */
	public void setRefreshing() {
		direction = Mode.PULL_FROM_START;
		state = State.REFRESHING;
		showIndicator(threshold);
	}

	public void onRefreshComplete() {
		state = State.RESET;
		dragging = false;
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
	}

	private boolean canPullStart() {
		return pullToDownEnable && mode != Mode.PULL_FROM_END && isReadyForPullStart();
	}

	private boolean canPullEnd() {
		return pullToUpEnable && mode != Mode.PULL_FROM_START && isReadyForPullEnd();
	}

	/** Starts a drag when the finger has moved dy from where it went down and that way may pull. */
	private boolean startDrag(float dy) {
		if (state == State.REFRESHING || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && canPullStart()) {
			direction = Mode.PULL_FROM_START;
		} else if (dy < 0 && canPullEnd()) {
			direction = Mode.PULL_FROM_END;
		} else {
			return false;
		}
		dragging = true;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			dragging = false;
			return false;
		}
		return dragging || (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY() - startY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				dragging = false;
				return state != State.REFRESHING;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && !startDrag(ev.getY() - startY)) {
					return true;
				}
				int distance = (int) (Math.abs(ev.getY() - startY) / 2);
				if ((direction == Mode.PULL_FROM_START) != (ev.getY() > startY)) {
					distance = 0;
				}
				showIndicator(distance);
				setState(distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (state == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						showIndicator(threshold);
						setState(State.REFRESHING);
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh(this);
						}
					} else {
						onRefreshComplete();
					}
				}
				return true;
			default:
				return dragging;
		}
	}

	private void setState(State newState) {
		if (newState == state) {
			return;
		}
		state = newState;
		TextView view = direction == Mode.PULL_FROM_START ? startIndicator : endIndicator;
		view.setText(newState == State.REFRESHING ? "正在加载中.." : newState == State.RELEASE_TO_REFRESH ? "松开即可刷新"
				: direction == Mode.PULL_FROM_START ? "下拉刷新" : "上拉加载更多");
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, direction);
		}
	}

	private void showIndicator(int height) {
		TextView view = direction == Mode.PULL_FROM_START ? startIndicator : endIndicator;
		if (state == State.REFRESHING) {
			view.setText("正在加载中..");
		}
		view.getLayoutParams().height = height;
		view.setVisibility(VISIBLE);
		view.requestLayout();
	}
}
