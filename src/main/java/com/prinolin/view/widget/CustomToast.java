/*
 * Builds a vertical image-over-text layout on a translucent dark background and shows it as a
 * short Toast centred on the screen. Each call creates a new layout and a new Toast, and nothing
 * is kept between calls.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图片的提示
 */
public class CustomToast {

	public static void showToastWithImg(Context context, String text, int drawableRes) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC333333);
		// 12dp of padding on every side; at density 3 that is 36px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ImageView image = new ImageView(context);
		image.setImageResource(drawableRes);
		layout.addView(image);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		layout.addView(tv);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
