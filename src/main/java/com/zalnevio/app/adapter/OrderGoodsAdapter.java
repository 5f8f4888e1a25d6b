/*
 * Fills each row of one order's goods list with the item title, an "X"-prefixed quantity and the
 * price followed by 元. OrderAdapter creates one of these for every order card.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.OrderFoodInfo;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class OrderGoodsAdapter extends LazyAdapter<OrderFoodInfo> {

	public OrderGoodsAdapter(Context context, List<OrderFoodInfo> dataList) {
		super(context, dataList, R.layout.item_order_goods);
	}

	@Override
	public void Convert(int position, View view) {
		TextView name = Get(view, R.id.name);
		SetText(name, getItem(position).getTitle());
		TextView num = Get(view, R.id.num);
		// A quantity of 2 shows as "X2".
		SetText(num, "X"+getItem(position).getQuantity());
		TextView price = Get(view, R.id.price);
		SetText(price, getItem(position).getPrice()+"元");
	}

}
