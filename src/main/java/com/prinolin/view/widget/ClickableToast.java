/*
 * Shows a text view over the bottom of an Activity's content area and removes it when tapped or
 * after duration milliseconds, whichever comes first. makeText builds the view and its tap
 * handler, show attaches it and schedules the removal, and both paths end in hide. Calling hide
 * twice does no harm, because it only removes the view while the view still has a parent. The
 * context must be an Activity, since the constructor casts it and show looks up the Activity's
 * content view.
 */
package com.prinolin.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 可点击的提示：显示在界面底部，点一下调用监听并消失；到时间也消失。context 须是 Activity。
 */
public class ClickableToast {

	public interface OnClickListener {
		void onClick(View v);
	}

	private final Activity activity;
	private final TextView view;
	private final int duration;

	private ClickableToast(Context context, String text, final OnClickListener listener, int duration) {
		this.activity = (Activity) context;
		this.duration = duration;
		view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC333333);
		// 12dp in pixels; at density 2 this gives 24px of horizontal and 12px of vertical padding.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is removed before the listener runs, so it is already gone whatever the
				// listener then does.
				hide();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public static ClickableToast makeText(Context context, String text, OnClickListener listener, int duration) {
		return new ClickableToast(context, text, listener, duration);
	}

	public void show() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Eight times the vertical padding: 12px of padding lifts the toast 96px above the bottom
		// edge.
		lp.bottomMargin = view.getPaddingTop() * 8;
		content.addView(view, lp);
		// Posted on the main looper so the removal runs on the UI thread; if a tap came first,
		// hide finds no parent and does nothing.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, duration);
	}

	private void hide() {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
