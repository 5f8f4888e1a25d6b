package com.zalnevio.app.widget;

import android.view.View;
import android.view.ViewGroup;

/** Click listener that takes the given view off the screen. */
public class CancelOnClickListener implements View.OnClickListener {
	private View view;

	public CancelOnClickListener(View view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// A view that is already detached has no parent, so a second click does nothing.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
	}
}
