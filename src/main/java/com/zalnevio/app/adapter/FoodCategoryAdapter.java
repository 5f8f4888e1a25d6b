/*
 * Lists food categories with a 1-based index and switches between two modes. Browse mode shows an
 * arrow icon, and edit mode shows sort and delete icons. In edit mode the sort icon reports code 1
 * and the delete icon code 2 to the listener, with the position and the category.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class FoodCategoryAdapter extends LazyAdapter<FoodCategory> {

	public FoodCategoryAdapter(Context context, List<FoodCategory> dataList) {
		super(context, dataList, R.layout.item_food_category);

	}

	/**
	 * The edit flag is read on every bind. Change it through setEdt so that the list redraws.
	 */
	boolean isEdt = false;

	public void setEdt(boolean isEdt) {
		this.isEdt = isEdt;
		notifyDataSetChanged();
	}

	@Override
	public void Convert(final int position, View view) {

		TextView tv_name = Get(view, R.id.tv_name);
		TextView tv_sort = Get(view, R.id.tv_sort);

		ImageView iv_sort = Get(view, R.id.iv_sort);
		ImageView iv_arr = Get(view, R.id.iv_arr);
		ImageView iv_del = Get(view, R.id.iv_del);

		SetText(tv_name, getItem(position).getTitle());
		SetText(tv_sort, position + 1 + "");

		// All three icons are hidden first because rows are reused, then only the icons for the
		// current mode are shown again.
		iv_sort.setVisibility(View.GONE);
		iv_arr.setVisibility(View.GONE);
		iv_del.setVisibility(View.GONE);

		if (isEdt) {
			iv_sort.setVisibility(View.VISIBLE);
			iv_del.setVisibility(View.VISIBLE);
		} else {
			iv_arr.setVisibility(View.VISIBLE);
		}

		iv_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 排序

				if (mListener != null) {
					mListener.onLazyAdpListener(1, position,
							getItem(position));
				}

			}
		});

		iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				if (mListener != null) {
					mListener.onLazyAdpListener(2, position,
							getItem(position));
				}

			}
		});

	}

}
