/*
 * Lists FoodInfo items with their title and 1-based rank, and lets a caller move one item to a new
 * index.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class FoodSortAdapter extends LazyAdapter<FoodInfo>{

	public FoodSortAdapter(Context ctx, List<FoodInfo> dataList) {
		super(ctx, dataList, R.layout.item_food_sort);
	}

	/**
	 * Removes the item, then inserts it into the shortened list. For example, moving index 0 to 2
	 * in [A,B,C,D] gives [B,C,A,D].
	 */
	public void update(int starPosition,int endPosition){

		FoodInfo item = mDataList.get(starPosition);

		mDataList.remove(starPosition);
		mDataList.add(endPosition,item);
		notifyDataSetChanged();
	}

	@Override
	public void Convert(int position, View view) {
		TextView tv_name = Get(view, R.id.tv_name);
		TextView tv_sort = Get(view, R.id.tv_sort);
		SetText(tv_name, getItem(position).getTitle());
		// The rank comes from the position, so all numbers update after a move.
		SetText(tv_sort, (position+1)+"");
	}
}
