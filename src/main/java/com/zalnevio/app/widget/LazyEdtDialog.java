/*
 * Shows a dialog with a title, a text input, and enter and cancel buttons. Both buttons dismiss
 * it, and only enter passes the input to the listener, trimmed of surrounding whitespace, so "  a
 * b  " arrives as "a b".
 */
package com.zalnevio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;

/** Dialog with a one-line input; "enter" closes it and hands the typed text on. */
public class LazyEdtDialog extends Dialog implements View.OnClickListener {

	public interface IXEdtKeyDialog {
		void onEdtKeyEnter(String text);
	}

	private IXEdtKeyDialog listener;
	private EditText edt;

	public LazyEdtDialog(Context context, String title, String enter, String cancel,
			IXEdtKeyDialog listener) {
		super(context, R.style.LazyDialog);
		this.listener = listener;
		setContentView(R.layout.lazy_edtdialog);
		edt = (EditText) findViewById(R.id.edt_input);
		// Null titles or button texts show as empty through WidgetTools.setText.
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
			listener.onEdtKeyEnter(edt.getText().toString().trim());
	}
}
