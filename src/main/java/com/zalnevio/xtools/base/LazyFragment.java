package com.zalnevio.xtools.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalnevio.xtools.ioc.Injector;
import com.zalnevio.xtools.net.LazyVolley;

/**
 * Base fragment of the library: inflates InitLayer(), fills the @InjectView fields from that
 * view, then calls Init().
 */
public abstract class LazyFragment extends Fragment {
	private View mView;

	protected abstract int InitLayer();

	public abstract void Init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached to the container here. The fragment manager adds it.
		mView = inflater.inflate(InitLayer(), container, false);
		Injector.inject(this, mView);
		// Init() runs before onCreateView returns, so getView() is still null there. Use
		// findViewByID instead.
		Init();
		return mView;
	}

	public View findViewByID(int id) {
		// Returns null before onCreateView has run.
		return mView == null ? null : mView.findViewById(id);
	}

	/** POSTs params to url; the reply is dropped once this fragment is detached. */
	public void httpPost(String url, RequestParams params, final int actionId) {
		LazyVolley.getInstance().post(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// After the fragment is detached, isAdded() is false and the reply is dropped.
				if (isAdded())
					onNetSuccess(response, actionId);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isAdded())
					onNetFail(error instanceof NoConnectionError, error, actionId);
			}
		});
	}

	public void onNetSuccess(String result, int actionId) {
	}

	/** isNetWork is true when there was no connection. */
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
	}
}
