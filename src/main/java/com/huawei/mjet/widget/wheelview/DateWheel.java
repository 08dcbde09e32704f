/*
 * Lays three NumberPickers side by side for year (1900 to 2100), month (shown 1 to 12) and day,
 * and converts to the zero-based Calendar month at its edges. A change to the year or month
 * recomputes how many days the day wheel offers, then the registered listener receives the full
 * date.
 */
package com.huawei.mjet.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择控件，月份从0开始
 */
public class DateWheel extends LinearLayout implements NumberPicker.OnValueChangeListener {

	public interface OnDateChangedListener {
		void onDateChanged(DateWheel view, int year, int[] monthOfYear, int dayOfMonth);
	}

	private NumberPicker yearWheel;

	private NumberPicker monthWheel;

	private NumberPicker dayWheel;

	private OnDateChangedListener onDateChangedListener;

	public DateWheel(Context context) {
		this(context, null);
	}

	public DateWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearWheel = addWheel(context, 1900, 2100);
		monthWheel = addWheel(context, 1, 12);
		dayWheel = addWheel(context, 1, 31);
		Calendar calendar = Calendar.getInstance();
		// Starts at today's date with no listener, so a later init call sets both the date and the
		// listener.
		init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
	}

	private NumberPicker addWheel(Context context, int min, int max) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setOnValueChangedListener(this);
		addView(wheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * The day range is updated after the year and month but before the day is set. For example,
	 * init(2024, 1, 29) makes February 2024 offer 29 days before day 29 is chosen.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
		yearWheel.setValue(year);
		monthWheel.setValue(monthOfYear + 1);
		updateDayRange();
		dayWheel.setValue(dayOfMonth);
		onDateChangedListener = listener;
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the current time so only the year, the zero-based month and day 1 are set;
		// February 2023 then gives an actual maximum of 28.
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker != dayWheel) {
			updateDayRange();
		}
		if (onDateChangedListener != null) {
			// The month is reported zero-based inside a one-element array.
			onDateChangedListener.onDateChanged(this, getYear(), new int[] {getMonth()}, getDayOfMonth());
		}
	}

	public int getYear() {
		return yearWheel.getValue();
	}

	public int getMonth() {
		return monthWheel.getValue() - 1;
	}

	public int getDayOfMonth() {
		return dayWheel.getValue();
	}
}
