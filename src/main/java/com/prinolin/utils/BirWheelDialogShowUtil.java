/*
 * Builds the birth-date wheel dialog. getBirWheel creates a DialogBirWheelView with the given
 * title and places it in a Dialog themed ActionSheetDialogStyle. The window is pinned to the
 * bottom at full display width. showWheel and dissmissWheel show and dismiss that same dialog, so
 * one instance can be reopened.
 */
package com.prinolin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.prinolin.R;
import com.prinolin.view.dialog.DialogBirWheelView;

/**
 * 出生日期滚轮弹框：底部弹出，宽度与屏幕相同。确定按钮的回调由调用方经 dialogView.setBtnPosClick 设置。
 */
public class BirWheelDialogShowUtil {

	public DialogBirWheelView dialogView;
	private final Dialog dialog;

	private BirWheelDialogShowUtil(Activity activity, Display display, String title) {
		dialogView = new DialogBirWheelView(activity);
		dialogView.setTitle(title);
		dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}

	public static BirWheelDialogShowUtil getBirWheel(Activity activity, Display display, String title) {
		return new BirWheelDialogShowUtil(activity, display, title);
	}

	public void showWheel() {
		dialog.show();
	}

	public void dissmissWheel() {
		dialog.dismiss();
	}
}
