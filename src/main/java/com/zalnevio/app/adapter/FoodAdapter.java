/*
 * Minimal food list: each row, inflated from item_guke_pinjia, shows only the FoodInfo title in
 * tv_name, and this adapter adds no click handling.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class FoodAdapter extends LazyAdapter<FoodInfo> {

	public FoodAdapter(Context context, List<FoodInfo> dataList) {
		super(context, dataList, R.layout.item_guke_pinjia);

	}

	@Override
	public void Convert(final int position, View view) {

		TextView tv_name = Get(view, R.id.tv_name);

		SetText(tv_name, getItem(position).getTitle());

	}

}
