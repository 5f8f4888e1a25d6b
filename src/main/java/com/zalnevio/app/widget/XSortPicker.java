/*
 * Shows a focusable bottom popup for one category. Each button dismisses it, and the three action
 * buttons report 1, 2 or 3 with the category passed at construction.
 */
package com.zalnevio.app.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodCategory;

/** Bottom popup moving a category: 1 to the top, 2 up, 3 down. */
public class XSortPicker extends PopupWindow implements View.OnClickListener {

	public interface XSortPickerListener {
		void xSortPicker(int item, FoodCategory info);
	}

	private XSortPickerListener listener;
	private FoodCategory info;

	public XSortPicker(Activity activity, XSortPickerListener listener, FoodCategory info) {
		super(View.inflate(activity, R.layout.view_sort, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		this.info = info;
		// A background drawable, here fully transparent, lets the focusable popup close on touches
		// outside it.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimBottom);
		View v = getContentView();
		v.findViewById(R.id.btn_one).setOnClickListener(this);
		v.findViewById(R.id.btn_two).setOnClickListener(this);
		v.findViewById(R.id.btn_custom).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		// btn_one, btn_two and btn_custom map to 1, 2 and 3. Cancel maps to 0, which closes the
		// popup with no callback.
		int item = id == R.id.btn_one ? 1 : id == R.id.btn_two ? 2 : id == R.id.btn_custom ? 3 : 0;
		if (item != 0 && listener != null)
			listener.xSortPicker(item, info);
	}
}
