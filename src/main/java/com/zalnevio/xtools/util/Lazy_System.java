package com.zalnevio.xtools.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** System helpers; the application context is kept when a LazyActivity starts. */
public class Lazy_System {
	private static Context appContext;

	public static void init(Context context) {
		// The application context is kept, not the screen, so no screen is held after it closes.
		appContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return appContext;
	}

	/** versionName of this app, "" when unknown. */
	public static String getAppVersionNumber() {
		try {
			String v = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			return "";
		}
	}
}
