/*
 * Each row, inflated from left_list_item, shows the FoodListInfo category name in its single text
 * view, and this adapter adds no click handling of its own.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodListInfo;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class FoodLeftAdapter extends LazyAdapter<FoodListInfo> {

	public FoodLeftAdapter(Context ctx, List<FoodListInfo> dataList) {
		super(ctx, dataList, R.layout.left_list_item);
	}

	@Override
	public void Convert(int position, View convertView) {

		TextView left_list_item = Get(convertView, R.id.left_list_item);

		SetText(left_list_item, getItem(position).getCategory_name());

	}

}
