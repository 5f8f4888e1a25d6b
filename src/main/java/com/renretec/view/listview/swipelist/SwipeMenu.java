package com.renretec.view.listview.swipelist;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of a swiped row that a SwipeMenuCreator fills with item views.
 */
public class SwipeMenu {

	private final Context mContext;
	/**
	 * Items stay in the order added. getMenuItems returns this same list.
	 */
	private final List<View> mMenuItems = new ArrayList<View>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(View item) {
		mMenuItems.add(item);
	}

	public List<View> getMenuItems() {
		return mMenuItems;
	}
}
