/*
 * Shows the reviews for one food, received as the "key" extra, with a header built from that
 * FoodInfo and a paged list under pull-to-refresh. getEvaluationList requests page PAGE_NUM at 10
 * items per page, tagged 92. The callback stores the server's total "num" and page "p", then
 * notifyView replaces the list on page 1 or appends to it otherwise. A header pull resets to page
 * 1, and a footer pull asks for the next page until the loaded count reaches the total.
 */
package com.zalnevio.app.ui.aty;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.EvaluationAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.EvaluationInfo;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_pinjia_xiangqing)
public class PingJiaListActivity extends BaseActivity {
	@InjectView
	ImageView iv_img;
	@InjectView
	TextView tv_name;
	@InjectView
	TextView tv_point;
	@InjectView
	RatingBar rating_pingfen;
	@InjectView
	TextView tv_mone;
	@InjectView
	TextView tv_total;

	@InjectView
	AbPullToRefreshView merch_refreshview;
	@InjectView
	ListView lv_content;

	EvaluationAdapter mAdapter;
	/**
	 * Page to request next; the callback overwrites it with the page the server reports.
	 */
	private int PAGE_NUM = 1;
	/**
	 * Total review count reported by the server; onFooterLoad compares it with the loaded count.
	 */
	private int TOTAL_NUM = 0;
	List<EvaluationInfo> mEvaluationInfos = new ArrayList<EvaluationInfo>();
	FoodInfo mFoodInfo;

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

	@Override
	public void Init() {
		super.Init();
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("顾客评价");
		mFoodInfo = (FoodInfo) getIntent().getSerializableExtra("key");
		setAbPullToRefresh(merch_refreshview);
		mAdapter = new EvaluationAdapter(this, mEvaluationInfos);
		lv_content.setAdapter(mAdapter);
		getEvaluationList();
		// The header is filled only when the extra was present; the list request above runs
		// asynchronously either way.
		if (mFoodInfo != null) {
			displayImage(iv_img, mFoodInfo.getImage_default());
			Lazy_Tools.setText(tv_name, mFoodInfo.getTitle());
			Lazy_Tools.setText(tv_point,
					String.valueOf(mFoodInfo.getAvg_point()) + "分");
			rating_pingfen.setRating(Float.valueOf(mFoodInfo.getAvg_point()));
			Lazy_Tools.setText(tv_mone, mFoodInfo.getMemo());
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Resetting to page 1 makes notifyView clear the old rows instead of appending duplicates.
		PAGE_NUM = 1;
		TOTAL_NUM = 0;
		getEvaluationList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		super.onFooterLoad(view);
		// Example: with a total of 25, three pages leave 25 rows, which equals the total, so
		// loading stops with a tip; with 20 rows loaded, PAGE_NUM becomes 3 and the next page is
		// requested.
		if (mEvaluationInfos.size() == TOTAL_NUM) {
			stopAbPullToRefresh(merch_refreshview);
			showTips("已经是最后一页...", 200);
		} else {
			PAGE_NUM++;
			getEvaluationList();
		}
	}

	/**
	 * 获取评论列表
	 */
	private void getEvaluationList() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_WM_ItemCommentList");
		// Page size is fixed at 10.
		params.addBodyParameter("psize", String.valueOf(10));
		params.addBodyParameter("p", String.valueOf(PAGE_NUM));
		params.addBodyParameter("food_id", mFoodInfo.getFood_id());
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser()
				.getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 92);
	}

	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 92:
			stopAbPullToRefresh(merch_refreshview);
			TOTAL_NUM = Lazy_Json.getInt(data, "num");
			// Taking the page number from the reply means notifyView's page-1 check follows the
			// page the server says it returned.
			PAGE_NUM = Lazy_Json.getInt(data, "p");
			List<EvaluationInfo> list = Lazy_Json.getObjects(
					Lazy_Json.getString(data, "itemlist"), EvaluationInfo.class);
			// A null or empty result is passed on as an empty list, so notifyView still updates
			// the total and still clears the rows on page 1.
			if (list == null || list.size() == 0) {
				notifyView(new ArrayList<EvaluationInfo>());
			} else {
				notifyView(list);
			}
			break;
		}
	}

	private void notifyView(List<EvaluationInfo> list) {
		// Page 1 replaces the rows and later pages append; the same list object given to the
		// adapter in Init is changed in place and then set again.
		if (PAGE_NUM == 1) {
			mEvaluationInfos.clear();
		}
		mEvaluationInfos.addAll(list);
		mAdapter.setDataList(mEvaluationInfos);
		Lazy_Tools.setText(tv_total, "用户评分(" + TOTAL_NUM + ")");
	}
}
