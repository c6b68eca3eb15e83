/*
 * Shows and hides a single floating overlay view inflated from R.layout.windows_view. The static
 * isShown flag links the two calls: showPopupWindow returns early while it is set, and
 * hidePopupWindow removes mView only while it is set, then clears it.
 */
package com.prinolin.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.common.android.log.Log;
import com.prinolin.R;

public class WindowsUtils {
    private static final String LOG_TAG = "WindowUtils";

    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static Context mContext = null;
    public static Boolean isShown = false;

    public static void showPopupWindow(final Context context) {

        if (isShown) {
            Log.e(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;

        Log.e(LOG_TAG, "showPopupWindow");

        // The WindowManager comes from the application context, while the view is inflated with
        // the caller's context.
        mContext = context.getApplicationContext();

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mView = setUpView(context);

        // TYPE_PHONE draws above other apps and needs the overlay permission. FLAG_NOT_FOCUSABLE
        // lets key input pass to the window beneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;

        mWindowManager.addView(mView, params);

        Log.e(LOG_TAG, "add view");
    }

    public static void hidePopupWindow() {
        Log.e(LOG_TAG, "hide " + isShown + ", " + mView);
        // mView is kept after removal, and the next show inflates a fresh view.
        if (isShown && null != mView) {
            Log.e(LOG_TAG, "hidePopupWindow");
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    private static View setUpView(final Context context) {
        Log.e(LOG_TAG, "setUp view");

        //通过LayoutInflater获取自定义的View
        return LayoutInflater.from(context).inflate(R.layout.windows_view, null);
    }
}
