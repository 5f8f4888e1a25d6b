package com.zalnevio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all its rows, so it shows every row inside another list or scroll view.
 */
public class BMListView extends ListView {

	public BMListView(Context context) {
		super(context);
	}

	public BMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge height lets every row be measured and the list take their total
		// height. The value is shifted right by two so it fits the size bits of a measure spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
