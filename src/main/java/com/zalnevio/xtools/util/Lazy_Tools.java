package com.zalnevio.xtools.util;

import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;

public class Lazy_Tools {

	/** Sets the text; null shows as empty. */
	public static void setText(TextView tv, CharSequence text) {
		if (tv != null)
			tv.setText(text == null ? "" : text);
	}

	public static void setUnderline(TextView tv) {
		// OR keeps the paint flags that are already set.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/** The trimmed text of the field. */
	public static String getText(EditText et) {
		// Surrounding spaces are dropped, so "  ab " gives "ab".
		return et.getText().toString().trim();
	}
}
