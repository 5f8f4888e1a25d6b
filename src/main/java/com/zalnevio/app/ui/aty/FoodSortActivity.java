/*
 * Lets the store reorder the dishes of one food category by dragging, then save the new order.
 * Init reads the store id, wires a left category list and a draggable dish list, and posts a
 * request tagged 91. callBackSwitch fills both adapters from the reply and shows the first
 * category. Tapping a category swaps mCurrentList to that category's dishes, drops are passed to
 * the dish adapter, and the title bar's right button posts the order of mCurrentList under tag
 * 160, whose reply closes the screen.
 */
package com.zalnevio.app.ui.aty;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.FoodLeftAdapter;
import com.zalnevio.app.adapter.FoodSortAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.bean.FoodListInfo;
import com.zalnevio.app.bean.StoreInfo;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.renretec.view.listview.draglist.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品排序
 *
 */
@InjectLayer(R.layout.activity_food_sort)
public class FoodSortActivity extends BaseActivity implements DragSortListView.DropListener {
	private StoreInfo StoreInfo;//门店信息
	private String Store_id;//门店id
	String category_id;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private RelativeLayout exit_btn;//退出按钮
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView merch_title;//标题
	@InjectView
	private TextView tv_title;//标题
	@InjectView
	ListView lv_left;
	
	@InjectView
	private DragSortListView lv_content;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView tv_sort;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView tv_add;//添加
	
	FoodSortAdapter mAdapter;
	
	FoodLeftAdapter leftAdapter;
	
	private boolean isScroll = true;
	
	/**
	 * Categories from the reply to request 91, each holding its own dish list; it stays null until
	 * that reply arrives.
	 */
	private List<FoodListInfo> mDatas;//所有菜品数据
	
	/**
	 * Points at the dish list of the category on display; it is replaced, not refilled, when the
	 * category changes, and getSortStr reads the order from it.
	 */
	private List<FoodInfo> mCurrentList = new ArrayList<FoodInfo>();//当前分类下的菜品
	
	boolean isJoin = true;
	
	@Override
	public void Init() {
		// initData runs first so Store_id is set before getFoodCuisine sends it, and initWight
		// runs before the request so the adapters exist when the reply is handled.
		super.Init();
		initData();
		initWight();
		getFoodCuisine();
	}
	
	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}
	
	private void initWight() {
		mAdapter = new FoodSortAdapter(this, mCurrentList);
		leftAdapter = new FoodLeftAdapter(this, mDatas);
		lv_content.setAdapter(mAdapter);
		lv_content.setDropListener(this);
		lv_left.setAdapter(leftAdapter);
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only on-screen rows exist as children, so the tapped position becomes a child
				// index by subtracting the first visible position; with rows 3 onward visible,
				// tapping position 5 whitens child 2 and clears the rest.
				for (int i = 0; i < lv_left.getChildCount(); i++) {
					if (i == position - lv_left.getFirstVisiblePosition()) {
						lv_left.getChildAt(i).setBackgroundColor(Color.WHITE);
					} else {
						lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}
				// Reassigning mCurrentList means a later save sends the order of the category now
				// shown.
				mCurrentList=mDatas.get(position).getFoods();
				mAdapter.setDataList(mCurrentList);
				tv_title.setText(mDatas.get(position).getCategory_name());
			}
		});
	}
	
	private void initData() {
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("菜品管理");
		setTLayRight("保存");
		Store_id=AppData.getInstance(FoodSortActivity.this).getUser().getStore_id();
	}
	
	//菜品管理
	private void getFoodCuisine() {
		// The reply comes back through callBackSwitch with action id 91.
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_DC_GetFoodListTt");
		params.addBodyParameter("store_id", Store_id);
		httpPost("http://203.0.113.10:9090/api", params, 91);
	}
	
	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		// The "foods" array in the reply becomes the category list; when it is not empty, the
		// first category is selected as the initial view.
		case 91:
			String foods = Lazy_Json.getString(data, "foods");
			mDatas = Lazy_Json.getObjects(foods, FoodListInfo.class);
			
			if (!mDatas.isEmpty()) {
				mCurrentList = mDatas.get(0).getFoods();
				tv_title.setText(mDatas.get(0).getCategory_name());
			}
			
			String store_info = Lazy_Json.getString(data, "store_info");
			StoreInfo = Lazy_Json.getObject(store_info, StoreInfo.class);
			
			// Both adapters are refreshed only after mDatas and mCurrentList are set, because
			// initWight built them before any data existed.
			leftAdapter.setDataList(mDatas);
			mAdapter.setDataList(mCurrentList);
			break;
		// A reply to the save request closes the screen.
		case 160:
			killAty();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds "foodId:index" pairs joined by commas in the list's current order; dishes with ids 7
	 * and 9 give "7:0,9:1", and an empty list gives an empty string.
	 */
	private String getSortStr() {
		StringBuffer sort_str = new StringBuffer();
		for (int i = 0; i < mCurrentList.size(); i++) {
			sort_str.append(mCurrentList.get(i).getFood_id());
			sort_str.append(":");
			sort_str.append(i);
			sort_str.append(",");
		}

		// Without this check, the trailing-comma cut below would call substring with an end of -1
		// on an empty buffer.
		if (sort_str.length() == 0) {
			return "";
		}
		// 去掉末尾的逗号
		return sort_str.toString()
				.substring(0, sort_str.toString().length() - 1);
	}
	
	/**
	 * Posts the order of the shown category with tag 160, reading the store id from the stored
	 * user again rather than from Store_id.
	 */
	private void updateSort(){
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_FoodsSort");
		params.addBodyParameter("store_id", AppData.getInstance(FoodSortActivity.this).getUser().getStore_id());
		params.addBodyParameter("foods", getSortStr());
		httpPost("http://203.0.113.10:9090/api", params, 160);
	}

	@Override
	public void drop(int from, int to) {
		mAdapter.update(from, to);
	}
	
	@Override
	protected void OnTitleRightClick() {
		updateSort();
	}

}
