/*
 * Single-selection label strip. The row at current_index is drawn highlighted and every other row
 * in the plain label style. Tapping a row moves the selection there, redraws the list and reports
 * the position, 0 and the label text to the listener.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.List;

public class AppLabelAdapter extends LazyAdapter<String> {

	public AppLabelAdapter(Context mContext, List<String> mDataList) {
		super(mContext, mDataList, R.layout.item_app_label);

	}

	/**
	 * Starts at 0, so the first label is selected before any tap.
	 */
	private int current_index = 0;

	@Override
	public void Convert(final int position, View view) {

		final TextView tv = (TextView) view;

		if (position == current_index) {
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.color.app_zhuti);
		} else {
			// Rows are reused, so the plain branch reapplies the label style and the white
			// background. Without that, a recycled row could keep the highlight.
			tv.setTextAppearance(mContext, R.style.app_label);
			tv.setBackgroundResource(R.color.white);
		}

		tv.setText(getItem(position));

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				current_index = position;
				notifyDataSetChanged();

				if (mListener != null) {
					mListener.onLazyAdpListener(position, 0, tv.getText());
				}

			}
		});

	}

}
