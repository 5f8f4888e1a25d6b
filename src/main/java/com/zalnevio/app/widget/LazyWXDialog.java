/*
 * Reuses LazyEdtDialog's title, buttons and trimmed-text delivery, adapts its own listener type,
 * and lets the input span several lines.
 */
package com.zalnevio.app.widget;

import android.content.Context;
import android.widget.EditText;

import com.garteno.waimaimerchant.R;

/** Box for an order's refusal reason: LazyEdtDialog with a multi-line input. */
public class LazyWXDialog extends LazyEdtDialog {

	public interface IXWXEdtKeyDialog {
		void onWXEdtKeyEnter(String text);
	}

	public LazyWXDialog(Context context, String title, String enter, String cancel,
			final IXWXEdtKeyDialog listener) {
		// A null listener is passed on as null, so enter then only closes the dialog.
		super(context, title, enter, cancel, listener == null ? null : new IXEdtKeyDialog() {
			@Override
			public void onEdtKeyEnter(String text) {
				listener.onWXEdtKeyEnter(text);
			}
		});
		EditText edt = (EditText) findViewById(R.id.edt_input);
		edt.setSingleLine(false);
		edt.setMinLines(3);
	}
}
