/*
 * Shows the foods of one food category in a paged, pull-to-refresh list. The category comes from
 * the intent extra "FoodCategory". Init reads the category and builds the adapter over foodlist.
 * getdishes fetches page 1 under action id 136, getdishesLoad fetches the next page under 1136,
 * and callBackSwitch either replaces or appends the parsed FoodInfo items. A row delete (142)
 * removes the remembered currentInfo on success, a row edit opens the edit screen, and an OK
 * result from edit or add refetches page 1; foodlist, pageNo and currentInfo are the shared state.
 */
package com.zalnevio.app.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.ClassAdapter;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.view.SlideView;
import com.zalnevio.app.widget.ListV;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.ArrayList;

/** 
 * 分类详情界面
 */
@InjectLayer(R.layout.aty_classfication)
public class ClassficationDetailsActivity extends BaseActivity implements LazyAdapter.ILazyAdpListener {
		@InjectView ListV lv_list;
		@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")}) RelativeLayout rel_add;
		
		FoodCategory	FoodCategory;
		String category_id;
		int pageNo = 1;
		int pageSize = 10;
		@Override
		public void Init() {
			super.Init();
			setTLayLeft(R.drawable.fanhui);
			// Hooks up the injected pull view; its header and footer callbacks are handled by
			// onHeaderRefresh and onFooterLoad below.
			setAbPullToRefresh(merch_refreshview);
			
			FoodCategory = (FoodCategory) getIntent().getSerializableExtra("FoodCategory");
			initdata();
		}
		private void initdata() {
			// Without the extra, no title is set and nothing is fetched, but the adapter is still
			// attached, so the list stays empty.
			if (FoodCategory != null){
				setTLayTitle(FoodCategory.getTitle());
				category_id= FoodCategory.getCategory_id();
				getdishes();
			}
			// The adapter receives foodlist; callBackSwitch changes that same list and hands it
			// back through setDataList.
			madapter = new ClassAdapter(this, foodlist);
			madapter.setAdpListener(this);
			lv_list.setAdapter(madapter);

		}
		private void getdishes() {
			showLoading();
			// Resetting to page 1 makes every refresh start over: the initial load, pull-down, and
			// return from add or edit. The 136 reply then clears the list.
			pageNo = 1;
			RequestParams parem = new RequestParams();
			parem.addBodyParameter("category_id", category_id);
			parem.addBodyParameter("p", String.valueOf(pageNo));
			parem.addBodyParameter("psize", String.valueOf(pageSize));
			Urls.setAjaxParams(parem ,"Store", "Cate_WM_GetFoodByCategoryT");
			httpPost("http://203.0.113.10:9090/api", parem, 136);
		}
		private void getdishesLoad() {
			showLoading();
			// Advances before sending, so with pageSize 10 the first footer load asks for p=2,
			// items 11 to 20; the 1136 reply is appended, not replaced.
			pageNo++;
			RequestParams parem = new RequestParams();
			parem.addBodyParameter("category_id", category_id);
			parem.addBodyParameter("p", String.valueOf(pageNo));
			parem.addBodyParameter("psize", String.valueOf(pageSize));
			Urls.setAjaxParams(parem ,"Store", "Cate_WM_GetFoodByCategoryT");
			httpPost("http://203.0.113.10:9090/api", parem, 1136);
	}
		ClassAdapter madapter;
		ArrayList<FoodInfo> foodlist = new ArrayList<FoodInfo>();
	
		protected void callBackSwitch(String data, String msg, int actionId) {
			super.callBackSwitch(data, msg, actionId);
			switch (actionId) {
			case 136:
				// Page 1 replaces whatever was loaded before.
				foodlist.clear();
				foodlist.addAll(Lazy_Json.getObjects(data,FoodInfo.class));
				madapter.setDataList(foodlist);
				break;
			case 1136:
				foodlist.addAll(Lazy_Json.getObjects(data,FoodInfo.class));
				madapter.setDataList(foodlist);
				break;
			case 142:
				showShort("菜品已经删除");
				// currentInfo is the item remembered when the delete row action was chosen; the
				// list is updated locally without refetching.
				foodlist.remove(currentInfo);
				madapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		public void Click(View v) {
			switch (v.getId()) {
			case R.id.rel_add:// 添加
					Intent intent = new Intent(this, AddFoodActivity.class);
					intent.putExtra("category_id", category_id);
					startActivityForResult(intent, 108);
				break;
			default:
				break;
			}
		}
		protected void OnTitleLeftClick() {
			super.OnTitleLeftClick();
			killAty();
		}
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(resultCode ==Activity.RESULT_OK){
				switch (requestCode) {
				case 104://编辑
					getdishes();
					break;
				case 108://添加后刷新
					getdishes();
					break;
				default:
					break;
				}
			}
		}
		FoodInfo currentInfo;
		@Override
		public void onLazyAdpListener(int key, int position, Object obj) {
			// Remembered for the 142 callback, which removes this item from foodlist.
			currentInfo = (FoodInfo) obj;
			FoodInfo foodInfo = (FoodInfo)lv_list.getItemAtPosition(position);
			// Closes the row's slide-out menu before acting on it.
			foodInfo.getSlide_view().shrink();
			// key 1 deletes, key 2 edits; any other key only closes the menu.
			if(key == 1){
				showLoading();
				RequestParams parem = new RequestParams();
				parem.addBodyParameter("food_id", currentInfo.getFood_id()); 
				Urls.setAjaxParams(parem ,"Store", "Cate_WM_DelFoodT");
				httpPost("http://203.0.113.10:9090/api", parem, 142);
			}else if(key ==2){
				//修改
				Intent intent = new Intent(this, ResetDishesActivity.class);
				// Passes the item at this list position; a successful edit returns with request
				// code 104 and refetches page 1.
				intent.putExtra("foodinfo", foodlist.get(position));
				intent.putExtra("category_id", category_id);
				startActivityForResult(intent, 104);

			}
		}
		
		//标识上一次触摸的视图
		private SlideView mLastSlideViewWithStatusOn;
		@InjectView AbPullToRefreshView merch_refreshview;
		@Override
		public void onFooterLoad(AbPullToRefreshView view) {
			getdishesLoad();
			// Ends the pull animation right after the request is sent, not when the reply arrives.
			stopAbPullToRefresh(view);
		}
		@Override
		public void onHeaderRefresh(AbPullToRefreshView view) {
			getdishes();
			stopAbPullToRefresh(view);
		}

}
