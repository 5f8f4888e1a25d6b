/*
 * Lists the store's food categories and lets the merchant add, reorder, delete and open them. Init
 * loads all categories for the logged-in store under action id 136. The add dialog posts a new
 * category (1137), the sort picker saves a category with a new sort type (137), and the confirm
 * dialog deletes delInfo (141). A successful add or save refetches the whole list, while a delete
 * removes the item locally. The title bar's right button toggles isEdt, which puts the adapter in
 * edit mode and swaps the button text; tapping a row opens that category's food list.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.FoodCategoryAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.app.widget.LazyEdtDialog;
import com.zalnevio.app.widget.XSortPicker;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 菜品管理Activity
 *
 */
@InjectLayer(R.layout.aty_dishesmanager)
public class DishesManagerActivity extends BaseActivity 
	implements LazyEdtDialog.IXEdtKeyDialog,LazyAdapter.ILazyAdpListener, XSortPicker.XSortPickerListener, LazyDialog.IXTwoKeyDialog{

	/**
	 * Its click goes to Click; it also serves as the anchor view for the sort picker popup.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
	LinearLayout ll_add; // 创建分类
	@InjectView
	ListView lv_content;
	
	List<FoodCategory> mDatas = new ArrayList<FoodCategory>();
	FoodCategoryAdapter mAdapter;
	
	/**
	 * Edit-mode flag pushed to the adapter through setEdt and read by the 137 callback to choose
	 * the toast text.
	 */
	boolean isEdt = false;
	
	public void Init() {
		super.Init();
		setTLayTitle("菜品管理");
		setTLayLeft(R.drawable.fanhui);
		setTLayRight("编辑");
		initData();
		getFoodCategory();
	}
	
	private void initData() {
		mAdapter = new FoodCategoryAdapter(this, mDatas);
		mAdapter.setAdpListener(this);
		lv_content.setAdapter(mAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DishesManagerActivity.this, ClassficationDetailsActivity.class);
				// Reads the field at click time, so it sees whichever list the latest 136 reply
				// assigned to mDatas.
				intent.putExtra("FoodCategory", mDatas.get(position));
				startActivity(intent);
			}
		});
	}
	
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.ll_add:// 添加
			
			LazyEdtDialog dialog = new LazyEdtDialog(this, "添加分类", "确定", "取消", this);
			dialog.show();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void OnTitleLeftClick() {
		killAty();
	}
	
	@Override
	protected void OnTitleRightClick() {
		// Each tap flips the mode, so a second tap leaves edit mode and restores the button text.
		isEdt = !isEdt;
		mAdapter.setEdt(isEdt);
		if(isEdt)
			setTLayRight("完成");
		else
			setTLayRight("编辑");
	}
	
	/**
	 * 商户获取自己菜品的所有分类。
	 */
	private void getFoodCategory(){
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params ,"Store", "Cate_FoodCategoryT");
		// Needs a logged-in user in AppData to supply the store id.
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 136);
	}
	
	/**
	 * 添加分类
	 */
	@Override
	public void onEdtKeyEnter(String title) {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params ,"Store", "Cate_FoodCategorySaveT");
		params.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
		params.addBodyParameter("store_name", AppData.getInstance(this).getUser().getStore_name());
		params.addBodyParameter("title", title);
		// A new category is sent with sort type 0 and no category_id; saveFoodcategory sends the
		// same action with the id set.
		params.addBodyParameter("sort_type", "0");
		httpPost("http://203.0.113.10:9090/api", params, 1137);
	}
	
	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		switch (actionId) {
		case 136:
			mDatas.clear();
			// The field is replaced by a newly parsed list rather than refilled; the clear only
			// empties the old list, and the adapter is then handed the new one.
			mDatas = Lazy_Json.getObjects(data, FoodCategory.class);
			mAdapter.setDataList(mDatas);
			break;
		case 137://保存成功
			if(isEdt)
				showShort("修改成功");
			else
				showShort("添加成功");
			getFoodCategory();
			break;
		case 1137:
			showShort("添加成功");
			getFoodCategory();
			break;
		case 141:
			showShort("删除成功");
			// delInfo was set when the delete row action was chosen, before the confirm dialog
			// opened.
			mDatas.remove(delInfo);
			mAdapter.setDataList(mDatas);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLazyAdpListener(int flag, int position, Object data) {
		FoodCategory currentInfo = (FoodCategory) data;
		// flag 1 opens the sort picker, flag 2 asks to confirm deletion; other flags do nothing.
		if (flag == 1) {
			XSortPicker picker = new XSortPicker(this, this, currentInfo);
			picker.showAtLocation(ll_add, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (flag == 2) {
			delInfo = currentInfo;
			LazyDialog dialog = new LazyDialog(this, "提示", "确认删除该分类", "删除", "取消", this);
			dialog.show();
		}
	}
	
	@Override
	public void xSortPicker(int item, FoodCategory currentInfo) {
		// Maps picker choices to sort_type values: item 1 sends 3, item 2 sends 1, item 3 sends 2.
		// Any other item sends no request.
		if(item == 1){
			saveFoodcategory(currentInfo,3);
		}else if(item == 2){
			saveFoodcategory(currentInfo,1);
		}else if(item == 3){
			saveFoodcategory(currentInfo,2);
		}
	}
	
	/**
	 * 修改分类
	 */
	private void saveFoodcategory(FoodCategory currentInfo,int sort) {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params ,"Store", "Cate_FoodCategorySaveT");
		params.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
		params.addBodyParameter("store_name", AppData.getInstance(this).getUser().getStore_name());
		params.addBodyParameter("title", currentInfo.getTitle());
		// With category_id present, the same save action targets the existing category instead of
		// creating one.
		params.addBodyParameter("category_id", currentInfo.getCategory_id());
		params.addBodyParameter("sort_type", sort+"");
		httpPost("http://203.0.113.10:9090/api", params, 137);
	}
	
	/**
	 * Category chosen for deletion; it is set by onLazyAdpListener and read by onTwoKeyEnter and
	 * the 141 callback.
	 */
	FoodCategory delInfo;
	
	@Override
	public void onTwoKeyEnter() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params ,"Store", "Cate_WM_DelFoodCategoryT");
		// Relies on delInfo having been set by the flag 2 action that opened this dialog.
		params.addBodyParameter("category_id",delInfo.getCategory_id());
		httpPost("http://203.0.113.10:9090/api", params, 141);
	}
	@Override
	public void onTwoKeyCancel() {
	}

}
