/*
 * Lists the store's foods so the user can pick one and open its customer reviews. Init binds the
 * adapter before any data exists, then getFoodCuisine posts the store id tagged 91. The callback
 * parses the "foods" array and hands it to the adapter. Tapping a row passes that FoodInfo as the
 * "key" extra to PingJiaListActivity.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.FoodAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.List;

@InjectLayer(R.layout.activity_jianyi)
public class PingJiaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView
	ListView lv_content;
	private FoodAdapter mAdapter;
	private List<FoodInfo> mFoodInfos;

	@Override
	public void Init() {
		super.Init();
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("顾客评价");
		// mFoodInfos is still null here; setDataList in callBackSwitch fills the adapter once the
		// reply arrives.
		mAdapter = new FoodAdapter(this, mFoodInfos);
		lv_content.setAdapter(mAdapter);
		lv_content.setOnItemClickListener(this);
		getFoodCuisine();
	}

	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

	/**
	 * 获取菜单
	 */
	private void getFoodCuisine() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_DC_GetFoodCuisine");
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser()
				.getStore_id());
		// Action id 91 must match the case in callBackSwitch.
		httpPost("http://203.0.113.10:9090/api", params, 91);
	}

	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 91:
			mFoodInfos = Lazy_Json.getObjects(
					Lazy_Json.getString(data, "foods"), FoodInfo.class);
			mAdapter.setDataList(mFoodInfos);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PingJiaListActivity.class);
		// position indexes mFoodInfos, the same list given to the adapter, so rows and items line
		// up; PingJiaListActivity reads it back with getSerializableExtra.
		intent.putExtra("key", mFoodInfos.get(position));
		startActivity(intent);
	}

}
