/*
 * Opens or closes screens with paired slide or fade transitions by calling
 * overridePendingTransition right after startActivity, or right after finish for the two exit
 * methods. On entry the current screen stays still with anim_stay while the new one slides in. On
 * exit the screen underneath stays still while the closing one slides out.
 */
package com.prinolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prinolin.R;

/**
 * 界面跳转动画：in2Top 与 finishOut2Bottom 成对（上下滑动），in2Left 与 finishOut2Right 成对（左右滑动）。
 * finish 系列在 Activity.finish() 之后调用。
 */
public class ActivityAnimator {

	/** 启动时带给新界面的参数名 */
	public static final String EXTRA_DATA = "data";

	/** 新界面从底部滑入 */
	public static void in2TopIntent(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_stay);
	}

	/** 新界面从右侧滑入 */
	public static void in2LeftIntent(Activity activity, Class<?> cls) {
		in2LeftIntent(activity, cls, null);
	}

	public static void in2LeftIntent(Activity activity, Class<?> cls, String data) {
		Intent intent = new Intent(activity, cls);
		// With null data no extra is written, so the started screen reads null from EXTRA_DATA.
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.anim_stay);
	}

	/** 淡入淡出 */
	public static void nor_toIntent(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** 当前界面向底部滑出 */
	public static void finishOut2Bottom(Context context) {
		((Activity) context).overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_to_bottom);
	}

	/** 当前界面向右侧滑出 */
	public static void finishOut2Right(Context context) {
		((Activity) context).overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_to_right);
	}
}
