package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevio.app.bean.FoodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One-section, header-less form of FoodListAdapter: the foods of one category, each row bound by
 * FoodListAdapter's getItemView (item_food, same buttons and FoodListListener calls).
 */
public class SimpleFoodListAdapter extends FoodListAdapter {

	private List<FoodInfo> mFoods;

	public SimpleFoodListAdapter(Context context, List<FoodInfo> list) {
		// The parent gets no sections. Every count and item here comes from mFoods.
		super(context, null);
		mFoods = list == null ? new ArrayList<FoodInfo>() : list;
	}

	/**
	 * Replaces the foods (null = empty) and redraws. Raw List: it overrides the parent's
	 * setDataList(List<FoodListInfo>), whose erasure it shares.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void setDataList(List datas) {
		// The cast is unchecked: a list of anything but FoodInfo fails only when an item is read.
		mFoods = datas == null ? new ArrayList<FoodInfo>() : (List<FoodInfo>) datas;
		notifyDataSetChanged();
	}

	@Override
	public FoodInfo getItem(int section, int position) {
		// The section is ignored because there is only one.
		return mFoods.get(position);
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		return mFoods.size();
	}

	@Override
	public int getCount() {
		return mFoods.size();
	}

	@Override
	public Object getItem(int position) {
		return mFoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when foods are reordered.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type: every row is an item row, matching getViewTypeCount of 1.
		return 0;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Section 0 is the only one. Rows are bound exactly as in FoodListAdapter.
		return getItemView(0, position, convertView, parent);
	}
}
