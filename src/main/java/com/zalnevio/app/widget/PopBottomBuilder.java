package com.zalnevio.app.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** Inflates a layout and lays it over the bottom of an activity's content. */
public class PopBottomBuilder {
	private int layout;
	private RelativeLayout.LayoutParams params;

	public PopBottomBuilder setLayout(int layout) {
		this.layout = layout;
		return this;
	}

	public PopBottomBuilder setLayoutParams(RelativeLayout.LayoutParams params) {
		this.params = params;
		return this;
	}

	/** Adds the view on top of the content, at its bottom, and returns it. */
	public View commit(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Attach is false, so the view is inflated with the layout's own params but not added yet.
		View v = LayoutInflater.from(activity).inflate(layout, content, false);
		// Params from setLayoutParams win, but only their width and height are used.
		ViewGroup.LayoutParams p = params != null ? params : v.getLayoutParams();
		// The content view is a FrameLayout, so bottom gravity puts the view at the bottom, over
		// the other children.
		content.addView(v, new FrameLayout.LayoutParams(p.width, p.height, Gravity.BOTTOM));
		return v;
	}
}
