/*
 * Immutable pair of screen sizes; both final fields are fixed by the constructor.
 */
package com.prinolin.model;

/**
 * 屏幕宽高（px）
 */
public class ScreenBean {

	public final int width;
	public final int height;

	public ScreenBean(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
