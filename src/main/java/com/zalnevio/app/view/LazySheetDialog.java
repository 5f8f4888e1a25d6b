package com.zalnevio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.widget.WidgetTools;

/** Bottom sheet with a title, two choices and cancel; the caller's key comes back with a choice. */
public class LazySheetDialog extends Dialog implements View.OnClickListener {

	public interface IXButtomDialog {
		void onButtomOne(int key);

		void onButtomTwo(int key);

		void onButtomCancel();
	}

	private IXButtomDialog listener;
	private int key;

	public LazySheetDialog(Context context, String title, String one, String two, String cancel,
			IXButtomDialog listener, int key) {
		super(context, R.style.LazyDialog);
		this.listener = listener;
		this.key = key;
		setContentView(R.layout.lazy_sheet);
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(R.style.AnimBottom);
		WidgetTools.setText((TextView) findViewById(R.id.tv_buttom_title), title);
		WidgetTools.setText((TextView) findViewById(R.id.btn_one), one);
		WidgetTools.setText((TextView) findViewById(R.id.btn_two), two);
		WidgetTools.setText((TextView) findViewById(R.id.btn_buttom_cancel), cancel);
		findViewById(R.id.btn_one).setOnClickListener(this);
		findViewById(R.id.btn_two).setOnClickListener(this);
		findViewById(R.id.btn_buttom_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null)
			return;
		if (v.getId() == R.id.btn_one)
			listener.onButtomOne(key);
		else if (v.getId() == R.id.btn_two)
			listener.onButtomTwo(key);
		else
			listener.onButtomCancel();
	}
}
