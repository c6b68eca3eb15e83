/*
 * Reads the current screen width in pixels from the activity's display metrics into an immutable
 * ScreenValue.
 */
package com.common.common.utils;

import android.app.Activity;

public class DeviceUtil {

    public static ScreenValue getScreenValue(Activity activity) {
        return new ScreenValue(activity.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * 屏幕尺寸，像素
     */
    public static class ScreenValue {
        /**
         * Captured once; it does not follow later rotation or resizing.
         */
        private final int width;

        ScreenValue(int width) {
            this.width = width;
        }

        public int getWdith() {
            return width;
        }
    }
}
