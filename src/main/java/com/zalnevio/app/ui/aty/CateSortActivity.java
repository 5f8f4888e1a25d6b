package com.zalnevio.app.ui.aty;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.renretec.view.listview.draglist.DragSortListView;
import com.zalnevio.app.adapter.CategorySortAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类排序: the store's categories are dragged into a new order and "保存" sends it
 * (as FoodSortActivity does for foods).
 */
@InjectLayer(R.layout.aty_cate_sort)
public class CateSortActivity extends BaseActivity implements DragSortListView.DropListener {

	@InjectView
	private DragSortListView lv_content;

	CategorySortAdapter mAdapter;

	@Override
	public void Init() {
		super.Init();
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("分类排序");
		setTLayRight("保存");
		mAdapter = new CategorySortAdapter(this, new ArrayList<FoodCategory>());
		lv_content.setAdapter(mAdapter);
		lv_content.setDropListener(this);
		getFoodCategory();
	}

	private void getFoodCategory() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_FoodCategoryT");
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 136);
	}

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 136:
			List<FoodCategory> list = Lazy_Json.getObjects(data, FoodCategory.class);
			mAdapter.setDataList(list == null ? new ArrayList<FoodCategory>() : list);
			break;
		case 161:
			showShort("保存成功");
			setResult(RESULT_OK);
			killAty();
			break;
		default:
			break;
		}
	}

	/** "category_id:index,…" in the order shown now. */
	private String getSortStr() {
		StringBuilder sort_str = new StringBuilder();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (i > 0) {
				sort_str.append(",");
			}
			sort_str.append(mAdapter.getItem(i).getCategory_id()).append(":").append(i);
		}
		return sort_str.toString();
	}

	@Override
	public void drop(int from, int to) {
		mAdapter.update(from, to);
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

	@Override
	protected void OnTitleRightClick() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_CategorySort");
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
		params.addBodyParameter("categorys", getSortStr());
		httpPost("http://203.0.113.10:9090/api", params, 161);
	}
}
