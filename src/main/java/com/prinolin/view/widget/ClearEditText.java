/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. Focus changes and text changes update the icon's visibility. A tap released over the
 * icon empties the text, and that text change then hides the icon.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容。
 */
public class ClearEditText extends EditText implements TextWatcher {

	private final Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passes editTextStyle as the default style attribute, so the field looks like a plain
		// EditText.
		super(context, attrs, android.R.attr.editTextStyle);
		clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		// setCompoundDrawables needs explicit bounds; the icon is square at the text size, so 42px
		// text gives a 42x42 icon.
		clearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		showClear(false);
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and changes only the right one.
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts as a clear tap only on finger-up with the icon showing and x between width minus
		// total right padding and width minus right padding. For width 500, total right padding 60
		// and right padding 10, that is x between 440 and 490.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			// Emptying the text fires onTextChanged, which hides the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showClear(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
