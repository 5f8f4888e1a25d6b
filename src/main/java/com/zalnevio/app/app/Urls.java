package com.zalnevio.app.app;

import com.android.volley.RequestParams;

/** Parameters every call of the backend carries. */
public class Urls {

	/** Adds the module and action the backend dispatches on. */
	public static void setAjaxParams(RequestParams params, String module, String action) {
		// The map keeps order, so a second call replaces these values in their first place.
		params.addBodyParameter("module", module);
		params.addBodyParameter("action", action);
	}
}
