package com.zalnevio.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
		mDataList = dataList == null ? new ArrayList<T>() : dataList;
	}

	public void setListener(IAdapterListener listener) {
		mListener = listener;
	}

	/** Replaces the list (kept by reference) and redraws. */
	public void setDataList(List<T> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	protected abstract View getConvertView(int position, View convertView, ViewGroup parent);

	/** Finds a child view of a row, caching it in a SparseArray kept as the row's tag. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V get(View view, int id) {
		SparseArray<View> holder;
		if (view.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) view.getTag();
		} else {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (V) child;
	}

	/** Sets the text, "" for null; does nothing without a view. */
	public static void setText(TextView tv, String text) {
		if (tv != null) {
			tv.setText(text == null ? "" : text);
		}
	}

	public interface IAdapterListener {
		void onItemClick(Object data, int position);
	}
}
