/*
 * Shows a popup from the bottom with a title and three buttons, all handled by onClick. Each click
 * closes the popup first and then reports to the listener: true for edit, false for delete, and
 * nothing for cancel or when no listener is set.
 */
package com.zalnevio.app.widget.xchoose;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.widget.WidgetTools;

/** Bottom popup asking whether to edit (修改) or delete (删除) an item. */
public class XChoose extends PopupWindow implements View.OnClickListener {

	public interface XChooseListener {
		void xChoose(boolean edit);
	}

	private XChooseListener listener;

	public XChoose(Activity activity, XChooseListener listener, String title) {
		super(View.inflate(activity, R.layout.view_choose, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimBottom);
		View v = getContentView();
		WidgetTools.setText((TextView) v.findViewById(R.id.tv_title), title);
		v.findViewById(R.id.btn_update).setOnClickListener(this);
		v.findViewById(R.id.btn_del).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup is closed for every button, even when there is no listener.
		dismiss();
		if (listener == null || v.getId() == R.id.btn_cancel)
			return;
		// Every button other than cancel and update, which is the delete button, reports false.
		listener.xChoose(v.getId() == R.id.btn_update);
	}
}
