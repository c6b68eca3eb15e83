/*
 * A view with year, month and day NumberPickers, a title and a confirm button. Changing the year
 * or month recomputes the number of days in that month and sets it as the day picker's maximum.
 * The confirm button passes the three values as strings to the listener set through
 * setBtnPosClick.
 */
package com.prinolin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prinolin.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮。日的范围随年月变化；确定时把三个值（月、日补足两位）交给 onWheelBtnPosClick。
 */
public class DialogBirWheelView extends LinearLayout {

	public interface onWheelBtnPosClick {
		void onClick(String year, String month, String day);
	}

	private final NumberPicker npYear;
	private final NumberPicker npMonth;
	private final NumberPicker npDay;
	private final TextView tvTitle;
	private onWheelBtnPosClick btnPosClick;

	public DialogBirWheelView(Context context) {
		super(context);
		inflate(context, R.layout.dialog_bir_wheel, this);
		tvTitle = (TextView) findViewById(R.id.tv_wheel_title);
		npYear = (NumberPicker) findViewById(R.id.np_year);
		npMonth = (NumberPicker) findViewById(R.id.np_month);
		npDay = (NumberPicker) findViewById(R.id.np_day);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		npYear.setMinValue(1900);
		npYear.setMaxValue(thisYear);
		// Years run from 1900 to the current year, starting at 1990 or at the current year if that
		// is earlier.
		npYear.setValue(Math.min(1990, thisYear));
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npDay.setMinValue(1);
		// Sets the day maximum for the chosen year and month; February gives 29 in 2000 and 28 in
		// 1900. NumberPicker lowers the day value when it exceeds the new maximum.
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				// Calendar months are 0-based, hence the minus one; day 1 stops the date from
				// rolling into the next month, as it could if today's day number were kept.
				c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
				npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		npYear.setOnValueChangedListener(days);
		npMonth.setOnValueChangedListener(days);
		// Run once so that the day range matches the starting year and month before the user
		// changes anything.
		days.onValueChange(npYear, 0, 0);
		findViewById(R.id.btn_wheel_pos).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the button does nothing; it does not close anything by
				// itself.
				if (btnPosClick != null) {
					// For 1990, 3, 7 this gives "1990", "03", "07"; Locale.US keeps the digits
					// ASCII.
					btnPosClick.onClick(String.valueOf(npYear.getValue()),
							String.format(Locale.US, "%02d", npMonth.getValue()),
							String.format(Locale.US, "%02d", npDay.getValue()));
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setBtnPosClick(onWheelBtnPosClick btnPosClick) {
		this.btnPosClick = btnPosClick;
	}
}
