/*
 * Displays a merchant's menu as a sectioned list. Each FoodListInfo is one section, with a header
 * showing the category name and edit and delete buttons. Each FoodInfo in that section's foods
 * list is one row with an image, name, price and action buttons. Every tap goes to the optional
 * FoodListListener, passing a category id, a food id or the FoodInfo; if no listener is set, taps
 * do nothing. setDataList swaps the data and redraws the list.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.bean.FoodListInfo;
import com.zalnevio.app.widget.WidgetTools;
import com.zalnevio.app.widget.XPinBaseAdapter;
import com.zalnevio.xtools.net.LazyVolley;

import java.util.List;

public class FoodListAdapter extends XPinBaseAdapter {

	private Context mContext;
	/**
	 * Holds one entry per section. It may be null, which makes getSectionCount report zero
	 * sections.
	 */
	private List<FoodListInfo> mDatas;
	private FoodListListener mFoodListListener;

	public FoodListListener getmFoodListListener() {
		return mFoodListListener;
	}

	public void setmFoodListListener(FoodListListener mFoodListListener) {
		this.mFoodListListener = mFoodListListener;
	}

	public FoodListAdapter(Context context, List<FoodListInfo> list) {
		this.mContext = context;
		this.mDatas = list;
	}

	@Override
	public FoodInfo getItem(int section, int position) {
		// Looks up the section first and then the row inside that section's foods list. There are
		// no bounds checks, so both indexes must be valid.
		return mDatas.get(section).getFoods().get(position);
	}

	@Override 
	public long getItemId(int section, int position) {
		// The id is only the row's position inside its section, so rows at the same position in
		// different sections share an id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Unlike getSectionCount, this does not check for null, so mDatas and each section's foods
		// list must be non-null here.
		return mDatas.get(section).getFoods().size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		// Inflates the row layout only when there is no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_food, null);
		}
		FoodInfo foodInfo = getItem(section, position);
		ImageView item_food_img = XBaseAdapter.get(convertView, R.id.item_food_img);
		TextView tv_name = XBaseAdapter.get(convertView, R.id.tv_name);
		TextView tv_price = XBaseAdapter.get(convertView, R.id.tv_price);
		TextView tv_edit = XBaseAdapter.get(convertView, R.id.tv_edit);
		TextView tv_detail = XBaseAdapter.get(convertView, R.id.tv_detail);
		TextView tv_stop = XBaseAdapter.get(convertView, R.id.tv_stop);
		TextView tv_start = XBaseAdapter.get(convertView, R.id.tv_start);
		TextView tv_del = XBaseAdapter.get(convertView, R.id.tv_del);
		
		// Both buttons are hidden first because a recycled row may still show whichever button its
		// previous food needed.
		tv_stop.setVisibility(View.GONE);
		tv_start.setVisibility(View.GONE);
		
		// A value of 1 shows tv_start and any other value shows tv_stop, so exactly one of the two
		// is visible.
		if(foodInfo.getIs_shelves() == 1){
			tv_start.setVisibility(View.VISIBLE);
		}else{
			tv_stop.setVisibility(View.VISIBLE);
		}
		
		// With no image the placeholder is set, so a recycled row drops the image of its old item.
		if(getItem(section, position).getImage_default()!=null){
			LazyVolley.getInstance().displayImg(item_food_img, getItem(section, position).getImage_default(), R.drawable.banne,R.drawable.banne);
		}else{
			item_food_img.setImageResource(R.drawable.banne);
		}
		// Prefixes the price with the yuan sign, so a price of 12 shows as ￥12.
		WidgetTools.setText(tv_price, "￥" + getItem(section, position).getPrice());
		WidgetTools.setText(tv_name, getItem(section, position).getTitle());
		// Click listeners are replaced on every bind and capture this row's section and position.
		// getItem runs when the user taps, so it reads whatever mDatas holds at that moment.
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//编辑
				if(mFoodListListener != null){
					mFoodListListener.itemEdit(getItem(section, position));
				}
			}
		});
		tv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//商品详情
				if(mFoodListListener != null){
					mFoodListListener.itemDetail(getItem(section, position));
				}
			}
		});
		tv_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//停售
				if(mFoodListListener != null){
					// The stop, start and delete callbacks receive only the food id, while edit
					// and detail receive the whole FoodInfo.
					mFoodListListener.itemStop(getItem(section, position).getFood_id());
				}
			}
		});
		tv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//起售
				if(mFoodListListener != null){
					mFoodListListener.itemStart(getItem(section, position).getFood_id());
				}
			}
		});
		tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//删除
				if(mFoodListListener != null){
					mFoodListListener.itemDel(getItem(section, position).getFood_id());
				}
			}
		});
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// Reuses the recycled header when there is one. The cast means header_item's root view
		// must be a LinearLayout.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		layout.setClickable(false);
		((TextView) layout.findViewById(R.id.textItem)).setText(mDatas.get(section).getCategory_name());
		
		TextView tv_edit = (TextView)layout.findViewById(R.id.tv_edit);
		TextView tv_del = (TextView)layout.findViewById(R.id.tv_del);
		
		// The header buttons report the section's category_id, read from mDatas when the user
		// taps.
		tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mFoodListListener != null){
					mFoodListListener.editCate(mDatas.get(section).getCategory_id());
				}
				
				
			}
		});
		
		tv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mFoodListListener != null){
					mFoodListListener.delCate(mDatas.get(section).getCategory_id());
				}
			}
		});
		
		return layout;
	}

	/**
	 * Keeps the caller's list reference rather than a copy. notifyDataSetChanged then rebuilds the
	 * sections and rows from it.
	 */
	public void setDataList(List<FoodListInfo> datas) {
		this.mDatas = datas;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Receives the menu actions. The category callbacks come from section headers and the food
	 * callbacks come from rows.
	 */
	public interface FoodListListener{
		
		/**
		 * 删除分类
		 */
		void delCate(String category_id);
		/**
		 * 修改分类
		 */
		void editCate(String category_id);
		
		/**
		 * 修改
		 */
		void itemEdit(FoodInfo foodInfo);
		/**
		 * 详情
		 */
		void itemDetail(FoodInfo foodInfo);
		/**
		 * 停售
		 */
		void itemStop(String food_id);
		/**
		 * 起售
		 */
		void itemStart(String food_id);
		/**
		 * 删除
		 */
		void itemDel(String food_id);
		
		
	}
}
