/*
 * Offers two print choices and a cancel button in one dialog. Every button dismisses it, and only
 * the first two call the listener.
 */
package com.zalnevio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garteno.waimaimerchant.R;

/** Asks which printer prints the order: bluetooth (one) or GPRS cloud printer (two). */
public class LazyPrintDialog extends Dialog implements View.OnClickListener {

	public interface IXPrintKeyDialog {
		void onPrintKeyOne();

		void onPrintKeyTwo();
	}

	private IXPrintKeyDialog listener;

	public LazyPrintDialog(Context context, IXPrintKeyDialog listener) {
		super(context, R.style.LazyDialog);
		this.listener = listener;
		setContentView(R.layout.lazy_print_dialog);
		findViewById(R.id.btn_one).setOnClickListener(this);
		findViewById(R.id.btn_two).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// With no listener the dialog just closes. Cancel matches neither id, so it also closes
		// with no callback.
		if (listener == null)
			return;
		if (v.getId() == R.id.btn_one)
			listener.onPrintKeyOne();
		else if (v.getId() == R.id.btn_two)
			listener.onPrintKeyTwo();
	}
}
