package com.zalnevio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's plain ListView (holds SlideView rows in the category screen).
 */
public class ListV extends ListView {

	/**
	 * Adds nothing to ListView, only the constructors used from code and from layouts.
	 */
	public ListV(Context context) {
		super(context);
	}

	public ListV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
