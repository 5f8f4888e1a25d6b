/*
 * Shows a centred toast built from the view_tips layout. setText writes into that layout's
 * tips_msg, so makeText_2 must set the view before the text, and a toast with no view ignores
 * setText.
 */
package com.zalnevio.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.waimaimerchant.R;

/** Toast with the app's own tip view (view_tips); its text can be replaced while reused. */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText_2(Context context, String text, int duration) {
		TipsToast toast = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		toast.setView(v);
		toast.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		return toast;
	}

	/**
	 * Overrides Toast's own setText so the message goes into the custom layout.
	 */
	@Override
	public void setText(CharSequence s) {
		View v = getView();
		if (v != null) {
			((TextView) v.findViewById(R.id.tips_msg)).setText(s);
		}
	}
}
