package com.zalnevio.app.widget.abpullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Footer of AbPullToRefreshView: the header's progress bar and state text, with the load texts.
 */
public class AbListViewFooter extends AbListViewHeader {

	/**
	 * Loading reuses the refreshing state, so setState shows the progress bar and the third text.
	 */
	public static final int STATE_LOADING = STATE_REFRESHING;

	public AbListViewFooter(Context context) {
		super(context, "上拉加载更多", "松开加载更多", "正在加载...");
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setHeaderProgressBarDrawable(drawable);
	}
}
