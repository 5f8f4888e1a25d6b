/*
 * Base fragment offering the same title bar, toast, loading dialog, image and pull-to-refresh
 * helpers as the activity base, using the fragment's view lookup and its host activity for
 * contexts. Network results come in through onNetSuccess or onNetFail, which hide the loading
 * dialog and show feedback. A parsed ResponseEntry is then passed whole to callBackSwitch.
 * Title-bar clicks go to OnTitleLeftClick and OnTitleRightClick, and refresh events go to
 * onHeaderRefresh and onFooterLoad, all empty here for subclasses to fill in.
 */
package com.zalnevio.app.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.bese.ResponseEntry;
import com.zalnevio.app.widget.LoadingDialog;
import com.zalnevio.app.widget.TipsToast;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.base.LazyFragment;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

public abstract class BaseFragment extends LazyFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Static to this class, so all fragments built on it share one toast, separate from the one in
	 * BaseActivity.
	 */
	public static TipsToast tipsToast;
	public LoadingDialog mdialog;

	/**
	 * 设置头部左侧支持
	 * 
	 * @param s
	 */
	protected void setTLayLeft(String s) {
		// The fragment's layout must contain layTop_left_tv. Each call replaces the earlier click
		// listener but leaves any icon set by an earlier call in place.
		TextView layTop_left_tv = (TextView) findViewByID(R.id.layTop_left_tv);
		layTop_left_tv.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_left_tv, s);
		layTop_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleLeftClick();
			}
		});
	}

	protected void setTLayLeft(int rID) {
		TextView layTop_left_tv = (TextView) findViewByID(R.id.layTop_left_tv);
		layTop_left_tv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(rID);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		layTop_left_tv.setCompoundDrawables(drawable, null, null, null);
		layTop_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleLeftClick();
			}
		});
	}

	protected void setTLayLeft(String s, int rID) {
		TextView layTop_left_tv = (TextView) findViewByID(R.id.layTop_left_tv);
		layTop_left_tv.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_left_tv, s);
		Drawable drawable = getResources().getDrawable(rID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		layTop_left_tv.setCompoundDrawables(drawable, null, null, null);
		layTop_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleLeftClick();
			}
		});
	}

	/**
	 * 设置头部右侧支持
	 * 
	 * @param s
	 */
	protected void setTLayRight(String s) {
		TextView layTop_right_tv = (TextView) findViewByID(R.id.layTop_right_tv);
		layTop_right_tv.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_right_tv, s);
		layTop_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleRightClick();
			}
		});
	}

	protected void setTLayRight(int rID) {
		TextView layTop_right_tv = (TextView) findViewByID(R.id.layTop_right_tv);
		layTop_right_tv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(rID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The third slot places the icon on the right of the text.
		layTop_right_tv.setCompoundDrawables(null, null, drawable, null);
		layTop_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleRightClick();
			}
		});
	}

	protected void setTLayRight(String s, int rID) {
		TextView layTop_right_tv = (TextView) findViewByID(R.id.layTop_right_tv);
		layTop_right_tv.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_right_tv, s);
		Drawable drawable = getResources().getDrawable(rID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		layTop_right_tv.setCompoundDrawables(null, null, drawable, null);
		layTop_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleRightClick();
			}
		});
	}

	/**
	 * 设置头部title
	 * 
	 * @param s
	 */
	protected void setTLayTitle(String s) {
		TextView layTop_title = (TextView) findViewByID(R.id.layTop_title);
		layTop_title.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_title, s);
	}

	protected void OnTitleLeftClick() {

	}

	protected void OnTitleRightClick() {

	}

	@Override
	public void Init() {

	}

	protected void showShort(String msg) {
		showTips(msg, 200);
	}

	protected void showLong(String msg) {
		showTips(msg, 1000);
	}

	public void showTips(String type, int showTime) {
		if (tipsToast != null) {
			// After the first call the toast is reused and only its text changes, so later
			// showTime values have no effect. Below Ice Cream Sandwich it is cancelled before
			// being shown again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				tipsToast.cancel();
		} else {
			// Goes through getActivity(), so the first tip needs the fragment to be attached to an
			// activity.
			tipsToast = TipsToast.makeText_2(getActivity().getApplication().getBaseContext(),
					type, showTime);
		}
		tipsToast.show();
		tipsToast.setText(type);
	}

	protected void showLoading() {
		// Uses the host activity as the dialog context, so the fragment must be attached. Any
		// earlier dialog is closed first, so that only the newest is showing.
		HideLoading();
		mdialog = new LoadingDialog(getActivity());
		mdialog.show();
	}

	protected void HideLoading() {
		// Does nothing when no dialog exists or it is already hidden, so both network callbacks
		// can call it unconditionally.
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
		}
	}

	protected void displayImage(ImageView iv, String url) {
		LazyVolley.getInstance().displayImg(iv, url, R.drawable.touxiangwei, R.drawable.touxiangwei);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		HideLoading();
		// A true isNetWork selects the no-network message; false selects the request-timeout
		// message.
		if (isNetWork) {
			showShort("无网络连接!");
		} else {
			showShort("请求超时");
		}
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		HideLoading();
		System.out.println(result == null ? "" : result);
		if (result != null && !"".equals(result)) {
			try {
				ResponseEntry response = Lazy_Json.getObject(result, ResponseEntry.class);
				// Status 1 shows the server message, but callBackSwitch is still called with the
				// same response for every status, so handlers must check the status themselves.
				// Exceptions from the parser or from a handler both end in the server-data error
				// message.
				if(response.getStatus() == 1){
					showShort(response.getMsg());
				}
				callBackSwitch(response, actionId);
			} catch (Exception e) {
				showShort("服务器数据异常");
			}
		} else {
			// A null or empty body skips parsing and gets the network-error message.
			showShort("网络错误");
		}
	}

	/**
	 * Receives the whole parsed response, including status and message; actionId identifies which
	 * request it answers.
	 */
	protected void callBackSwitch(ResponseEntry response, int actionId) {

	}

	protected void setAbPullToRefresh(AbPullToRefreshView v) {
		// The fragment listens to both events itself; subclasses override the empty
		// onHeaderRefresh and onFooterLoad and call stopAbPullToRefresh when loading ends.
		v.setOnHeaderRefreshListener(this);
		v.setOnFooterLoadListener(this);
		v.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular2));
		v.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular2));
	}

	protected void stopAbPullToRefresh(AbPullToRefreshView v) {
		// Finishes header and footer together, so one call ends whichever refresh was running.
		v.onHeaderRefreshFinish();
		v.onFooterLoadFinish();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
	}
}
