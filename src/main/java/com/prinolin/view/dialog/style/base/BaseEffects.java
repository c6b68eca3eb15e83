/*
 * Plays the animators that a subclass returns for a view as one AnimatorSet, all starting together
 * with a shared duration of 700 ms unless setDuration changes it.
 */
package com.prinolin.view.dialog.style.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 弹框显示动画：子类给出作用于目标视图的各个属性动画，start 同时播放它们。
 */
public abstract class BaseEffects {

	private long duration = 700;

	/**
	 * Called on every start, so each run gets new animators bound to the given view.
	 */
	protected abstract Animator[] animators(View view);

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void start(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators(view));
		// The set's duration overrides the duration of each child animator.
		set.setDuration(duration);
		set.start();
	}
}
