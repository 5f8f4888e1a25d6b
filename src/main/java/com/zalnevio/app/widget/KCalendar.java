/*
 * Draws one month as a fixed 6x7 grid of TextViews built once in the constructor. Each run of
 * showCalendar fills every cell's label and its "yyyy-MM-dd" key in mDates. Background resources
 * and bottom marks are kept in maps keyed by that date string, so they survive month changes, and
 * refreshCells reapplies them to whichever cells show those dates. lastMonth and nextMonth step
 * the shown month and then tell the date-changed listener; clicks report the cell and its date.
 */
package com.zalnevio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid: a week-day row and 6 rows of 7 days (Sunday first), with the trailing days of the
 * previous month and the leading days of the next one in grey. Months are 1-based (1 = January).
 * Dates are "yyyy-MM-dd".
 */
public class KCalendar extends LinearLayout {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private final TextView[][] mCells = new TextView[6][7];
	private final String[][] mDates = new String[6][7];
	private final Map<String, Integer> mBgColors = new HashMap<String, Integer>();
	private final Map<String, Integer> mMarks = new HashMap<String, Integer>();
	private int mYear, mMonth;
	private OnCalendarClickListener mClickListener;
	private OnCalendarDateChangedListener mDateChangedListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// 40 dp per row in pixels, e.g. 80 px at density 2. Cells share the row width equally
		// through weight 1.
		int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		addView(newRow(context, cellHeight, true));
		for (int r = 0; r < 6; r++) {
			LinearLayout row = newRow(context, cellHeight, false);
			for (int c = 0; c < 7; c++) {
				mCells[r][c] = (TextView) row.getChildAt(c);
				final int fr = r, fc = c;
				mCells[r][c].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							// The date is read from mDates at click time, so it follows the month
							// shown then and can be a grey day of a neighbouring month.
							mClickListener.onCalendarClick(fr, fc, mDates[fr][fc]);
						}
					}
				});
			}
			addView(row);
		}
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private LinearLayout newRow(Context context, int height, boolean week) {
		LinearLayout row = new LinearLayout(context);
		for (int c = 0; c < 7; c++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			if (week) {
				cell.setText(WEEK[c]);
				cell.setTextColor(Color.GRAY);
			}
			row.addView(cell, new LayoutParams(0, height, 1));
		}
		return row;
	}

	/** Shows the given month (1-12) of the given year. */
	public void showCalendar(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The Calendar is lenient, so an out-of-range month rolls over: month 13 gives January of
		// the next year and month 0 gives December of the previous one. This is how changeMonth
		// can pass mMonth ± 1 unchecked. mYear and mMonth are read back after normalising.
		cal.set(year, month - 1, 1);
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH) + 1;
		// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK counts Sunday as 1, so a
		// month starting on a Wednesday (4) backs up 3 days.
		cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				int m = cal.get(Calendar.MONTH) + 1;
				mDates[r][c] = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR), m,
						cal.get(Calendar.DAY_OF_MONTH));
				mCells[r][c].setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				// Only the month is compared. The 42 days span at most the previous, shown and
				// next month, so no other shown day shares mMonth.
				mCells[r][c].setTextColor(m == mMonth ? Color.BLACK : Color.LTGRAY);
				cal.add(Calendar.DATE, 1);
			}
		}
		refreshCells();
	}

	private void refreshCells() {
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				Integer bg = mBgColors.get(mDates[r][c]);
				// Resource 0 clears the background or drawable, so dates without an entry lose any
				// colour or mark left from an earlier month.
				mCells[r][c].setBackgroundResource(bg == null ? 0 : bg);
				Integer mark = mMarks.get(mDates[r][c]);
				mCells[r][c].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
			}
		}
	}

	private void changeMonth(int delta) {
		showCalendar(mYear, mMonth + delta);
		if (mDateChangedListener != null) {
			mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
		}
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	public int getCalendarYear() {
		return mYear;
	}

	/** The shown month, 1-12. */
	public int getCalendarMonth() {
		return mMonth;
	}

	/** Gives the day "yyyy-MM-dd" the background resource res. */
	public void setCalendarDayBgColor(String date, int res) {
		mBgColors.put(date, res);
		refreshCells();
	}

	public void removeAllBgColor() {
		mBgColors.clear();
		refreshCells();
	}

	/** Marks the days "yyyy-MM-dd" with the drawable res below their number (0 = no image). */
	public void addMarks(List<String> dates, int res) {
		for (String date : dates) {
			mMarks.put(date, res);
		}
		refreshCells();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		mClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mDateChangedListener = listener;
	}
}
