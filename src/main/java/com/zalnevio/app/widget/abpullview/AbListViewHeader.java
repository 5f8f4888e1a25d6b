/*
 * Lays out a 24 dp progress bar and a text side by side. setState picks the text for the state and
 * shows the bar only while refreshing.
 */
package com.zalnevio.app.widget.abpullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of AbPullToRefreshView: a progress bar and a state text.
 */
public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;

	private ProgressBar mProgressBar;
	private TextView mTipsText;
	/** The text of each state. */
	private final String[] mTexts;

	public AbListViewHeader(Context context) {
		this(context, "下拉刷新", "松开刷新", "正在刷新...");
	}

	/**
	 * texts must hold three entries, one for each state value 0 to 2, since setState indexes it
	 * directly. The footer passes its own three.
	 */
	protected AbListViewHeader(Context context, String... texts) {
		super(context);
		mTexts = texts;
		setGravity(Gravity.CENTER);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, new LayoutParams(size, size));
		mTipsText = new TextView(context);
		// A gap of half the bar size, 12 dp, before the text.
		mTipsText.setPadding(size / 2, 0, 0, 0);
		addView(mTipsText);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		mTipsText.setText(mTexts[state]);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
