/*
 * Base for dialogs in the dialog_untran style. Subclasses build their view in initView, set up the
 * window in windowDeploy, and expose the view to animate through getRootView. A show listener runs
 * the Effectstype animation chosen by withAnimat on that view every time the dialog appears.
 */
package com.prinolin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prinolin.R;
import com.prinolin.view.dialog.style.base.Effectstype;

/**
 * 弹框基类：构造时先 initView（子类在此建立视图），再 windowDeploy，所以 with* 方法可以紧跟构造调用。
 * withAnimat 设置的动画在每次显示时作用于 getRootView()。
 */
public abstract class SuperDialog extends Dialog {

	protected Context context;
	private Effectstype animatType;

	public SuperDialog(Context context) {
		super(context, R.style.dialog_untran);
		this.context = context;
		// initView and windowDeploy run inside this constructor, before the subclass's own field
		// initializers; a field with an initializer is reset after initView assigns it.
		initView();
		windowDeploy();
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Shows without animation when no type is set or the root view is null.
				if (animatType != null && getRootView() != null) {
					// getAnimator supplies a new effect each time, so every show starts from the
					// animation's initial values.
					animatType.getAnimator().start(getRootView());
				}
			}
		});
	}

	public abstract void initView();

	public abstract void windowDeploy();

	public abstract View getRootView();

	public SuperDialog withAnimat(Effectstype animatType) {
		this.animatType = animatType;
		return this;
	}
}
