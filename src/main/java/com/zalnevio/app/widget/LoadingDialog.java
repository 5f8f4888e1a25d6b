package com.zalnevio.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.garteno.waimaimerchant.R;

/** Modal "加载中..." spinner shown while a request runs. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LazyDialog);
		setContentView(R.layout.view_tips_loading);
		// The back key still closes it, since the dialog stays cancelable.
		setCanceledOnTouchOutside(false);
	}
}
