/*
 * Gives a list view rows built from one layout: getView inflates a row only when no recycled view
 * is passed and always lets the subclass's Convert fill it. Get finds child views through a
 * SparseArray kept as the row's tag, so a recycled row skips findViewById after the first lookup.
 * setDataList swaps the list and redraws; rows can report actions through mListener.
 */
package com.zalnevio.xtools.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** List adapter: rows of one layout filled by Convert(); a null list counts as empty. */
public abstract class LazyAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDataList;
	protected ILazyAdpListener mListener;
	private final int mLayoutId;

	public interface ILazyAdpListener {
		void onLazyAdpListener(int flag, int position, Object data);
	}

	public LazyAdapter(Context context, List<T> dataList, int layoutId) {
		mContext = context;
		mDataList = dataList;
		mLayoutId = layoutId;
	}

	public void setAdpListener(ILazyAdpListener listener) {
		mListener = listener;
	}

	public void setDataList(List<T> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// getCount returns 0 for a null list, so the list view does not ask for items then.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		Convert(position, convertView);
		return convertView;
	}

	/** Fills the row view of position. */
	public abstract void Convert(int position, View view);

	/** The child view of a row, kept in the row's holder after the first look-up. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V Get(View view, int id) {
		SparseArray<View> holder;
		// A tag of any other type is replaced by a new holder.
		if (view.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) view.getTag();
		} else {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			// A missing id leaves null in the holder, so the next call searches for it again.
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (V) child;
	}

	public void SetText(TextView tv, String text) {
		if (tv != null)
			tv.setText(text == null ? "" : text);
	}
}
