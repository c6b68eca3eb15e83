/*
 * Dialog entrance effects for SuperDialog.withAnimat. Slidetop moves the view from 300 px above
 * its place while alpha goes from 0 to 1. Fliph turns it about the Y axis from -90 to 0 degrees
 * while alpha goes from 0.25 to 1.
 */
package com.prinolin.view.dialog.style.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 弹框动画种类。getAnimator 每次给出一个新的动画对象。
 */
public enum Effectstype {

	/** 自上方滑入并淡入 */
	Slidetop {
		@Override
		public BaseEffects getAnimator() {
			return new BaseEffects() {
				@Override
				protected Animator[] animators(View view) {
					return new Animator[] {
							ObjectAnimator.ofFloat(view, "translationY", -300, 0),
							ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
				}
			};
		}
	},
	/** 绕竖直轴翻转进入 */
	Fliph {
		@Override
		public BaseEffects getAnimator() {
			return new BaseEffects() {
				@Override
				protected Animator[] animators(View view) {
					return new Animator[] {
							ObjectAnimator.ofFloat(view, "rotationY", -90, 0),
							ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1) };
				}
			};
		}
	};

	/**
	 * Returns a new instance on each call, so setDuration on one effect never changes another.
	 */
	public abstract BaseEffects getAnimator();
}
