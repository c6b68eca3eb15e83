/*
 * Reads the screen size in pixels from the resources' display metrics into a ScreenBean, width
 * first and then height.
 */
package com.prinolin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.prinolin.model.ScreenBean;

public class LocUtil {

	/** 屏幕宽高（px） */
	public static ScreenBean getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ScreenBean(dm.widthPixels, dm.heightPixels);
	}
}
