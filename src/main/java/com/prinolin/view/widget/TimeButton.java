/*
 * Counts down in whole seconds after a click. onClick sets remain from length and schedules tick.
 * Each tick subtracts 1000 and either shows the new value or calls reset and reports onTimeEnd.
 * reset and detaching from the window both remove the pending tick. The counting flag is what
 * stops a second click from starting another countdown.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮：setCallBack 时先调 onAction 让调用方设置文字与时长；点击时开始倒计时（显示剩余秒数 + textAfter）
 * 并调 onClick；倒计时结束或 reset 后恢复 textBefore，结束时调 onTimeEnd。倒计时期间的点击不起作用。
 */
public class TimeButton extends Button implements View.OnClickListener {

	public interface CallBack {
		void onAction();

		void onClick();

		void onTimeEnd();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CallBack callBack;
	private String textAfter = "";
	private String textBefore = "";
	private long length = 60 * 1000;
	private long remain;
	private boolean counting;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Example: a length of 2500 shows "2", then "1" at 1500 and "0" at 500; the next tick
			// reaches -500 and ends. A multiple of 1000, such as 60000, ends on the tick after
			// "1".
			remain -= 1000;
			if (remain <= 0) {
				reset();
				if (callBack != null) {
					callBack.onTimeEnd();
				}
			} else {
				setText(remain / 1000 + textAfter);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCallBack(CallBack callBack) {
		// callBack must be non-null, since onAction is called on it right here.
		this.callBack = callBack;
		callBack.onAction();
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (!counting) {
			setText(textBefore);
		}
		return this;
	}

	public TimeButton setLenght(long length) {
		this.length = length;
		return this;
	}

	/** 停止倒计时，恢复初始文字 */
	public void reset() {
		// Removing the pending tick first keeps a scheduled run from changing the text after the
		// reset.
		handler.removeCallbacks(tick);
		counting = false;
		setText(textBefore);
	}

	@Override
	public void onClick(View v) {
		if (counting) {
			return;
		}
		counting = true;
		remain = length;
		setText(remain / 1000 + textAfter);
		handler.postDelayed(tick, 1000);
		if (callBack != null) {
			callBack.onClick();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops any further tick once the button leaves the window.
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
