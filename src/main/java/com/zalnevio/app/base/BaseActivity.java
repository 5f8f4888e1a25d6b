/*
 * Base screen for activities that wires up the shared title bar, toast tips, a loading dialog,
 * image loading, pull-to-refresh and a double-press exit, and turns network callbacks into
 * on-screen feedback. Results arrive in onNetSuccess or onNetFail, and both first hide any dialog
 * opened by showLoading. A non-empty JSON body is parsed into a ResponseEntry, which is then
 * either shown as a message or handed to callBackSwitch for the subclass. Title-bar clicks go to
 * OnTitleLeftClick and OnTitleRightClick, and refresh events go to onHeaderRefresh and
 * onFooterLoad; all of these are empty here for subclasses to override.
 */
package com.zalnevio.app.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.bese.ResponseEntry;
import com.zalnevio.app.widget.LoadingDialog;
import com.zalnevio.app.widget.TipsToast;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.base.LazyActivity;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

public class BaseActivity extends LazyActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Static, so one toast instance is reused by every activity built on this class. It is created
	 * from the application's base context in showTips.
	 */
	public static TipsToast tipsToast;
	/**
	 * Holds the most recent loading dialog. The reference is kept after dismissal and replaced on
	 * the next showLoading.
	 */
	public LoadingDialog mdialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the JPush call in onPause, so every subclass forwards each resume and pause
		// to the push library without extra code.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 设置头部左侧支持
	 * 
	 * @param s
	 */
	protected void setTLayLeft(String s) {
		// The activity's layout must contain layTop_left_tv, or the lookup yields null and the
		// next line fails. Each call replaces the earlier click listener.
		TextView layTop_left_tv = (TextView) findViewById(R.id.layTop_left_tv);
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
		TextView layTop_left_tv = (TextView) findViewById(R.id.layTop_left_tv);
		layTop_left_tv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(rID);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size here; without them the icon would have empty bounds and not appear.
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
		TextView layTop_left_tv = (TextView) findViewById(R.id.layTop_left_tv);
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
		TextView layTop_right_tv = (TextView) findViewById(R.id.layTop_right_tv);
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
		TextView layTop_right_tv = (TextView) findViewById(R.id.layTop_right_tv);
		layTop_right_tv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(rID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The third slot is the right-hand side, so the icon sits after the text.
		layTop_right_tv.setCompoundDrawables(null, null, drawable, null);
		layTop_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTitleRightClick();
			}
		});
	}

	protected void setTLayRight(String s, int rID) {
		TextView layTop_right_tv = (TextView) findViewById(R.id.layTop_right_tv);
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
		TextView layTop_title = (TextView) findViewById(R.id.layTop_title);
		layTop_title.setVisibility(View.VISIBLE);
		Lazy_Tools.setText(layTop_title, s);
	}

	protected void OnTitleLeftClick() {

	}

	protected void OnTitleRightClick() {

	}

	protected void showShort(String msg) {
		showTips(msg, 200);
	}

	protected void showLong(String msg) {
		showTips(msg, 1000);
	}

	public void showTips(String type, int showTime) {
		if (tipsToast != null) {
			// Once created, the toast is reused, and below Ice Cream Sandwich it is cancelled
			// before being shown again. The showTime only takes effect on the very first call:
			// showShort (200) followed by showLong (1000) keeps the first duration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				tipsToast.cancel();
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(),
					type, showTime);
		}
		tipsToast.show();
		// The text is replaced after show, so a reused toast displays the newest message rather
		// than the one it was created with.
		tipsToast.setText(type);
	}

	protected void showLoading() {
		// Any earlier dialog is closed first, so that only the newest is showing.
		HideLoading();
		mdialog = new LoadingDialog(BaseActivity.this);
		mdialog.show();
	}

	protected void HideLoading() {
		// Does nothing when no dialog exists or it is already hidden, so every network callback
		// can call it.
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
		}
	}

	protected void displayImage(ImageView iv, String url) {
		// The same drawable is passed for both placeholder arguments.
		LazyVolley.getInstance().displayImg(iv, url, R.drawable.touxiangwei, R.drawable.touxiangwei);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		HideLoading();
		// A true isNetWork selects the no-network message; false is reported as a request timeout.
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
		// Prints the raw body to standard output, or an empty line when it is null.
		System.out.println(result == null ? "" : result);
		if (result != null && !"".equals(result)) {
			try {
				ResponseEntry response = Lazy_Json.getObject(result, ResponseEntry.class);
				// Status 1 only shows the server's message and skips callBackSwitch; any other
				// status passes data and msg to the subclass. The try also covers callBackSwitch,
				// so an exception from a subclass handler also shows the server-data error
				// message.
				if(response.getStatus() == 1){
					showShort(response.getMsg());
				}else{
					callBackSwitch(response.getData(),response.getMsg(), actionId);
				}
			} catch (Exception e) {
				showShort("服务器数据异常");
			}
		} else {
			// A null or empty body never reaches the parser and gets the network-error message
			// instead.
			showShort("网络错误");
		}
	}

	/**
	 * Empty hook for subclasses; actionId tells apart the request that produced the response.
	 */
	protected void callBackSwitch(String data,String msg, int actionId) {

	}

	@Override
	public void Init() {

	}

	protected void setAbPullToRefresh(AbPullToRefreshView v) {
		// Registers this activity for both events, so subclasses override onHeaderRefresh and
		// onFooterLoad and call stopAbPullToRefresh when loading ends.
		v.setOnHeaderRefreshListener(this);
		v.setOnFooterLoadListener(this);
		v.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular2));
		v.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular2));
	}

	protected void stopAbPullToRefresh(AbPullToRefreshView v) {
		v.onHeaderRefreshFinish();
		v.onFooterLoadFinish();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
	}

	/**
	 * Static, so the pending-exit state is shared by all activities of this class; mHandler clears
	 * it again.
	 */
	private static boolean isExit = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag; exit posts one 2000 ms after the first press.
			isExit = false;
		}
	};

	protected void exit() {
		// Example: a press at 0 s sets the flag and shows the hint. A second press at 1.5 s finds
		// the flag set and calls exitApp, while one at 2.5 s comes after the reset and shows the
		// hint again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Log.e(TAG, "exit application");
			exitApp();
		}
	}
}
