/*
 * Shows customer evaluations with the nickname, comment time, numeric rank and avatar. The same
 * rank value is written as text and also set on the rating bar.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.EvaluationInfo;
import com.zalnevio.app.widget.RoundImageView;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.net.LazyVolley;

import java.util.List;

public class EvaluationAdapter extends LazyAdapter<EvaluationInfo> {

	public EvaluationAdapter(Context context, List<EvaluationInfo> dataList) {
		super(context, dataList, R.layout.item_pinjia);

	}

	@Override
	public void Convert(final int position, View view) {

		TextView tv_nickname = Get(view, R.id.tv_nickname);
		TextView tv_time = Get(view, R.id.tv_time);
		TextView tv_point = Get(view, R.id.tv_point);
		RatingBar rating_pingfen = Get(view, R.id.rating_pingfen);
		RoundImageView iv_img = Get(view, R.id.iv_img);

		SetText(tv_nickname, getItem(position).getNickname());
		SetText(tv_point, getItem(position).getRank() + "");
		// The rank is turned into a float through Float.valueOf, so the bar and tv_point show the
		// same value.
		rating_pingfen.setRating(Float.valueOf(getItem(position).getRank()));
		SetText(tv_time, getItem(position).getComment_time());
		// touxiangwei is passed for both placeholder arguments of displayImg.
		LazyVolley.getInstance().displayImg(iv_img,
				getItem(position).getAvatar(), R.drawable.touxiangwei,
				R.drawable.touxiangwei);

	}

}
