/*
 * Shows food categories in list order with a 1-based rank, and update() moves one category to a
 * new index.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class CategorySortAdapter extends LazyAdapter<FoodCategory> {

	public CategorySortAdapter(Context context, List<FoodCategory> dataList) {
		super(context, dataList, R.layout.item_cate_sort);

	}

	/**
	 * Moves the item at from to index to, where to counts after the removal, then redraws. With
	 * [A, B, C], update(0, 2) removes A to give [B, C] and inserts it at 2 for [B, C, A]. Both
	 * from and to must lie in 0..size-1.
	 */
	public void update(int from, int to) {
		FoodCategory item = mDataList.get(from);// 先得到移除位置item值
		mDataList.remove(from);// 移除原位置

		mDataList.add(to, item);// 在目标位置添加item
		this.notifyDataSetChanged();// 更新数据
	}

	@Override
	public void Convert(final int position, View view) {

		TextView tv_name = Get(view, R.id.tv_name);
		TextView tv_sort = Get(view, R.id.tv_sort);

		SetText(tv_name, getItem(position).getTitle());
		SetText(tv_sort, position + 1 + "");

	}

}
