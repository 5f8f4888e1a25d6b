package com.zalnevio.app.widget;

import android.widget.TextView;

/**
 * Static helpers. setText never throws on a null view or a null text.
 */
public class WidgetTools {

	/** Sets the text if the view exists; null text shows as empty. */
	public static void setText(TextView tv, String s) {
		if (tv != null)
			tv.setText(s == null ? "" : s);
	}
}
