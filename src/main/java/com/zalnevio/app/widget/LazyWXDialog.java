package com.zalnevio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;

/** Box for an order's refusal reason (a multi-line lazy_edtdialog); "enter" hands the text on. */
public class LazyWXDialog extends Dialog implements View.OnClickListener {

	public interface IXWXEdtKeyDialog {
		void onWXEdtKeyEnter(String text);
	}

	private IXWXEdtKeyDialog listener;
	private EditText edt;

	public LazyWXDialog(Context context, String title, String enter, String cancel,
			IXWXEdtKeyDialog listener) {
		super(context, R.style.LazyDialog);
		this.listener = listener;
		setContentView(R.layout.lazy_edtdialog);
		edt = (EditText) findViewById(R.id.edt_input);
		edt.setSingleLine(false);
		edt.setMinLines(3);
		WidgetTools.setText((TextView) findViewById(R.id.tv_title), title);
		WidgetTools.setText((TextView) findViewById(R.id.btn_queding), enter);
		WidgetTools.setText((TextView) findViewById(R.id.btn_quxiao), cancel);
		findViewById(R.id.btn_queding).setOnClickListener(this);
		findViewById(R.id.btn_quxiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_queding && listener != null)
			listener.onWXEdtKeyEnter(edt.getText().toString().trim());
	}
}
