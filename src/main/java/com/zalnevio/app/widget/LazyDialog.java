/*
 * Builds a styled dialog from lazy_dialog with a title, a message, an enter button and, when a
 * cancel text is given, a cancel button with its divider. Each constructor sets one listener. A
 * click dismisses first and then calls whichever listener is set.
 */
package com.zalnevio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;

/** Message dialog with one or two buttons; a button closes the dialog, then calls back. */
public class LazyDialog extends Dialog implements View.OnClickListener {

	public interface IXTwoKeyDialog {
		void onTwoKeyEnter();

		void onTwoKeyCancel();
	}

	public interface IXOneKeyDialog {
		void onOneKeyEnter();
	}

	private IXTwoKeyDialog twoKey;
	private IXOneKeyDialog oneKey;

	public LazyDialog(Context context, String title, String content, String enter, String cancel,
			IXTwoKeyDialog listener) {
		super(context, R.style.LazyDialog);
		twoKey = listener;
		init(title, content, enter, cancel);
	}

	public LazyDialog(Context context, String title, String content, String enter,
			IXOneKeyDialog listener) {
		super(context, R.style.LazyDialog);
		oneKey = listener;
		init(title, content, enter, null);
	}

	private void init(String title, String content, String enter, String cancel) {
		setContentView(R.layout.lazy_dialog);
		WidgetTools.setText((TextView) findViewById(R.id.tv_title), title);
		WidgetTools.setText((TextView) findViewById(R.id.text_message), content);
		TextView ok = (TextView) findViewById(R.id.btn_queding);
		TextView no = (TextView) findViewById(R.id.btn_quxiao);
		WidgetTools.setText(ok, enter);
		ok.setOnClickListener(this);
		// A null cancel text hides the cancel button and divider, even from the two-key
		// constructor, which then can never call onTwoKeyCancel.
		if (cancel == null) {
			no.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			WidgetTools.setText(no, cancel);
			no.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_queding) {
			if (twoKey != null)
				twoKey.onTwoKeyEnter();
			if (oneKey != null)
				oneKey.onOneKeyEnter();
		} else if (twoKey != null) {
			twoKey.onTwoKeyCancel();
		}
	}
}
