package com.zalnevio.xtools.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalnevio.xtools.eventbus.EventBus;
import com.zalnevio.xtools.ioc.Injector;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_System;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen of the library: sets the layout named by @InjectLayer, fills the @InjectView
 * fields, then calls Init(). Network replies come back through onNetSuccess / onNetFail.
 */
public abstract class LazyActivity extends FragmentActivity {
	/** Every screen of the app that is open, for exitApp(). */
	private static final List<LazyActivity> OPEN = new ArrayList<LazyActivity>();
	/**
	 * Every screen is held from onCreate until onDestroy.
	 */
	protected final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is stored first so that LazyVolley.getInstance() already works inside
		// Init().
		Lazy_System.init(this);
		OPEN.add(this);
		InjectLayer layer = getClass().getAnnotation(InjectLayer.class);
		if (layer != null) {
			setContentView(layer.value());
			// Views are injected only after the layout is set. Without @InjectLayer no layout is
			// set and no field is filled.
			Injector.inject(this, getWindow().getDecorView());
		}
		Init();
	}

	@Override
	protected void onDestroy() {
		OPEN.remove(this);
		// This is harmless for screens that never registered, because the wrapper checks first.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public abstract void Init();

	/** POSTs params to url; the reply is dropped once this screen is finishing. */
	public void httpPost(String url, RequestParams params, final int actionId) {
		LazyVolley.getInstance().post(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!isFinishing() && !isDestroyed())
					onNetSuccess(response, actionId);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isFinishing() && !isDestroyed())
					onNetFail(error instanceof NoConnectionError, error, actionId);
			}
		});
	}

	public void onNetSuccess(String result, int actionId) {
	}

	/** isNetWork is true when there was no connection. */
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
	}

	public void killAty() {
		finish();
	}

	/** Finishes every open screen of the app. */
	public void exitApp() {
		// The loop runs over a copy because screens leave OPEN in onDestroy.
		for (LazyActivity a : new ArrayList<LazyActivity>(OPEN))
			a.finish();
	}
}
