package com.zalnevio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalnevio.app.widget.LazyDialog;

/** Asks to install a newer version of the app. */
public class UpdateVersion {
	private final Context mContext;

	public UpdateVersion(Context context) {
		mContext = context;
	}

	/** versionCode of this app, 0 when unknown. */
	public int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Offers the update at url; is_update 1 forces it, so there is no "later". */
	public void dialog(final String url, int is_update) {
		if (is_update == 1) {
			new LazyDialog(mContext, "版本更新", "发现新版本，请更新后使用", "更新",
					new LazyDialog.IXOneKeyDialog() {
						@Override
						public void onOneKeyEnter() {
							open(url);
						}
					}).show();
		} else {
			new LazyDialog(mContext, "版本更新", "发现新版本，是否更新？", "更新", "以后再说",
					new LazyDialog.IXTwoKeyDialog() {
						@Override
						public void onTwoKeyEnter() {
							open(url);
						}

						@Override
						public void onTwoKeyCancel() {
						}
					}).show();
		}
	}

	private void open(String url) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
