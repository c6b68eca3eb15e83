/*
 * A Dialog built from dialog_select whose with* setters return this, so the title and button
 * labels can be chained before show. Buttons 1 to 3 and cancel share one click handler that
 * dispatches by view id to a callBack_Dialog. Cancel matches no branch, so it only closes the
 * dialog.
 */
package com.prinolin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolin.R;

/**
 * 选择弹框：标题与至多三个按钮（第三个按钮在 withBtn_3 后才显示），外加取消。
 * 点任一按钮先关闭弹框，再调用回调中对应的方法。
 */
public class DialogSelect extends Dialog implements View.OnClickListener {

	/** 按钮回调；未覆盖的按钮什么也不做 */
	public static class callBack_Dialog {
		public void click_btn1() {
		}

		public void click_btn2() {
		}

		public void click_btn3() {
		}
	}

	private final TextView tvTitle;
	private final Button btn1;
	private final Button btn2;
	private final Button btn3;
	private callBack_Dialog callBack;

	public DialogSelect(Context context) {
		super(context, R.style.dialog_untran);
		View view = View.inflate(context, R.layout.dialog_select, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		btn1 = (Button) view.findViewById(R.id.btn_1);
		btn2 = (Button) view.findViewById(R.id.btn_2);
		btn3 = (Button) view.findViewById(R.id.btn_3);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		// Touching outside the dialog also closes it, and no callback runs.
		setCanceledOnTouchOutside(true);
	}

	public DialogSelect withTitle(String title) {
		tvTitle.setText(title);
		return this;
	}

	public DialogSelect withBtn_1(String text) {
		btn1.setText(text);
		return this;
	}

	public DialogSelect withBtn_2(String text) {
		btn2.setText(text);
		return this;
	}

	public DialogSelect withBtn_3(String text) {
		btn3.setText(text);
		btn3.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogSelect setCallBack(callBack_Dialog callBack) {
		this.callBack = callBack;
		return this;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes even when no callback is set, and a callback runs with the dialog
		// already closed.
		dismiss();
		if (callBack == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_1) {
			callBack.click_btn1();
		} else if (id == R.id.btn_2) {
			callBack.click_btn2();
		} else if (id == R.id.btn_3) {
			callBack.click_btn3();
		}
	}
}
