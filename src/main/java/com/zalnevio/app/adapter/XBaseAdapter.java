package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnevio.app.widget.WidgetTools;
import com.zalnevio.xtools.adapter.LazyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: holds the data list (null counts as empty), the inflater and an item listener;
 * subclasses build each row in getConvertView.
 */
public abstract class XBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDataList;
	protected LayoutInflater mInflater;
	protected IAdapterListener mListener;

	public XBaseAdapter(Context context, List<T> dataList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and getItem never meet null.
		mDataList = dataList == null ? new ArrayList<T>() : dataList;
	}

	public void setListener(IAdapterListener listener) {
		mListener = listener;
	}

	/** Replaces the list (kept by reference) and redraws. */
	public void setDataList(List<T> dataList) {
		// The list is kept by reference. Changes made to it later show only after
		// notifyDataSetChanged.
		mDataList = dataList == null ? new ArrayList<T>() : dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	/**
	 * Builds or rebinds the row for position. convertView may be a recycled row or null.
	 */
	protected abstract View getConvertView(int position, View convertView, ViewGroup parent);

	/** Finds a child view of a row, cached in the row's holder (LazyAdapter's). */
	public static <V extends View> V get(View view, int id) {
		return LazyAdapter.Get(view, id);
	}

	/** Sets the text, "" for null; does nothing without a view. */
	public static void setText(TextView tv, String text) {
		WidgetTools.setText(tv, text);
	}

	public interface IAdapterListener {
		void onItemClick(Object data, int position);
	}
}
