/*
 * Shows order counts and fee totals for the current store over a date range, reloading whenever
 * the range changes. Init sets the range to a single day and calls loadData, which posts the store
 * id with sTime and eTime; the reply tagged 131 is parsed into mData, and notifyView writes it
 * into the labels. The lin_choose drop-down either resets the range to that day and reloads, or
 * reveals the start/end row. Tapping start or end opens a calendar popup whose confirm button
 * writes the picked day into sTime or eTime, chosen by type. btn_confrim then reloads once both
 * fields show text.
 */
package com.zalnevio.app.ui.aty;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.OrderCuntInfo;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.app.widget.CustomPopup;
import com.zalnevio.app.widget.KCalendar;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@InjectLayer(R.layout.aty_order_count)
public class OrderCuntActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	LinearLayout lin_choose;
	@InjectView
	LinearLayout lin_choose_time;
	@InjectView
	LinearLayout lin_time;
	@InjectView
	TextView tv_TotalCount;
	@InjectView
	TextView tv_TotalFee;
	@InjectView
	TextView tv_runFee_online;
	@InjectView
	TextView tv_runFee_Cash;
	@InjectView
	TextView tv_noRunFee_online;
	@InjectView
	TextView tv_noRunFee_Cash;
	@InjectView
	TextView tv_runCount_online;
	@InjectView
	TextView tv_runCount_Cash;
	@InjectView
	TextView tv_noRunCount_online;
	@InjectView
	TextView tv_noRunCount_Cash;
	@InjectView
	TextView tv_TimeTips;
	@InjectView
	TextView tv_Time;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	TextView tv_start_time;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	TextView tv_end_time;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	Button btn_confrim;

	private OrderCuntInfo mData;
	/**
	 * Captured once when the activity is constructed; getToday formats this value, so "today" is
	 * the day the screen was created.
	 */
	Date date = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Calendar calendar;
	/**
	 * Last day tapped in any calendar popup, as the string KCalendar hands back; null until the
	 * first pick, and used to reopen later popups on that month and day.
	 */
	String datess = null;
	/**
	 * Start and end of the range, sent as start_time and end_time by loadData.
	 */
	private String sTime;
	private String eTime;
	/**
	 * 1 makes the calendar confirm fill the start time, any other value fills the end time; set by
	 * Click before each popup opens.
	 */
	int type = 1;

	private CustomPopup customPopup;

	@Override
	public void Init() {
		super.Init();
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("订单统计");
		calendar = Calendar.getInstance();
		// Both ends start on the same day, so the first load covers a single day and the tips
		// label reads "sTime 至 eTime".
		eTime=getToday();
		sTime=getToday();
		tv_TimeTips.setVisibility(View.VISIBLE);
		lin_time.setVisibility(View.GONE);
		Lazy_Tools.setText(tv_Time, "今天");
		Lazy_Tools.setText(tv_TimeTips, sTime + " 至 " + eTime);
		loadData();
	}

	protected void OnTitleLeftClick() {
		killAty();
	}

	/**
	 * 获取今天的日期
	 */
	private String getToday() {
		calendar = Calendar.getInstance();
		// 将calendar的时间设置为今日
		calendar.setTime(date);
		// The returned text comes from the date field, not from calendar.
		return dateFormat.format(date);
	}

	/**
	 * 获取前一天的日期
	 */
	private String getPreday() {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -1);
		return dateFormat.format(date);
	}

	/**
	 * 获取前一个月的时间
	 */
	private String getPreMonth() {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -1);
		return dateFormat.format(date);
	}

	/**
	 * Shows the loading indicator, then posts the store id and the current sTime/eTime with the
	 * "Store"/"Cate_CateOrderCount" parameters set by Urls.setAjaxParams.
	 */
	private void loadData() {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_CateOrderCount");
		params.addBodyParameter("store_id", AppData.getInstance(this).getUser()
				.getStore_id());
		params.addBodyParameter("start_time", sTime);
		params.addBodyParameter("end_time", eTime);
		// The action id 131 must match the case in callBackSwitch, which routes the reply to
		// notifyView.
		httpPost("http://203.0.113.10:9090/api", params, 131);
	}

	protected void callBackSwitch(String data, String msg, int actionId) {
		switch (actionId) {
		case 131:
			// If this yields null, notifyView skips every label, so the figures from the previous
			// load stay on screen.
			mData = Lazy_Json.getObject(data, OrderCuntInfo.class);
			notifyView();
			break;
		}
	}

	/**
	 * Fills four fee labels with a "元" suffix and four count labels with a "单" suffix, one for
	 * each run/no_run and online/cash pairing, plus the overall count and fee.
	 */
	private void notifyView() {
		if (mData != null) {
			Lazy_Tools.setText(tv_TotalCount, "(共" + mData.getTotal_count()
					+ "单)");
			Lazy_Tools.setText(tv_TotalFee, mData.getTotal_fee() + "元");
			Lazy_Tools.setText(tv_runFee_online, mData.getRun_online_fee()
					+ "元");
			Lazy_Tools.setText(tv_runFee_Cash, mData.getRun_cash_fee() + "元");
			Lazy_Tools.setText(tv_noRunFee_online,
					mData.getNo_run_online_fee() + "元");
			Lazy_Tools.setText(tv_noRunFee_Cash, mData.getNo_run_cash_fee()
					+ "元");
			Lazy_Tools.setText(tv_runCount_online, mData.getRun_online() + "单");
			Lazy_Tools.setText(tv_runCount_Cash, mData.getRun_cash() + "单");
			Lazy_Tools.setText(tv_noRunCount_online,
					mData.getNo_run_online() + "单");
			Lazy_Tools.setText(tv_noRunCount_Cash, mData.getNo_run_cash() + "单");
		}
	}

	/**
	 * Bound through the InjectView binders on lin_choose, tv_start_time, tv_end_time and
	 * btn_confrim, all of which name the method "Click".
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.lin_choose:
			showPopupWindow(lin_choose);
			break;
		case R.id.tv_start_time:
			type = 1;
			new PopupWindows(this, lin_choose_time);
			break;
		case R.id.tv_end_time:
			type = 2;
			new PopupWindows(this, lin_choose_time);
			break;
		case R.id.btn_confrim:
			// The check reads the displayed texts, but the request sends sTime and eTime; the
			// calendar confirm sets each text together with its field.
			String starttime = tv_start_time.getText().toString().trim();
			String endtime = tv_end_time.getText().toString().trim();
			if (StringUtil.isEmpty(starttime)) {
				showShort("选择开始时间");
				return;
			}
			if (StringUtil.isEmpty(endtime)) {
				showShort("选择结束时间");
				return;
			}
			loadData();
			break;
		}
	}

	/**
	 * 创建POPUPWINDOW
	 */
	PopupWindow popu;

	/**
	 * Builds a new drop-down under the given view on every call; popu is reassigned first, so the
	 * button listeners dismiss the instance that is currently showing.
	 */
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(OrderCuntActivity.this).inflate(
				R.layout.lay_popu, null);
		// 设置按钮的点击事件
		Button btn_today = (Button) contentView.findViewById(R.id.btn_today);
		Button btn_custom = (Button) contentView.findViewById(R.id.btn_custom);
		
		
		btn_today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chained assignment sets both ends to the same day, so this choice reloads at
				// once without going through btn_confrim.
				sTime = eTime = getToday();
				tv_TimeTips.setVisibility(View.VISIBLE);
				lin_time.setVisibility(View.GONE);
				Lazy_Tools.setText(tv_Time, "今天");
				Lazy_Tools.setText(tv_TimeTips, eTime + " 至 " + eTime);
				popu.dismiss();
				loadData();
			}
		});
		// Only swaps the visible row; nothing reloads until the user picks dates and presses
		// btn_confrim.
		btn_custom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				tv_TimeTips.setVisibility(View.GONE);
				lin_time.setVisibility(View.VISIBLE);
				Lazy_Tools.setText(tv_Time, "自定义");
				popu.dismiss();
			}
		});
		
		
		// The fourth argument makes the window focusable.
		popu = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popu.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling.
		popu.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		popu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_dialog_selector));
		// 显示popupWindow
		popu.showAsDropDown(view);
	}

	/**
	 * Full-screen calendar popup that shows itself from its constructor, so Click only needs to
	 * create it and keeps no reference.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.pop_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set together with setOutsideTouchable so that taps outside
			// the content can dismiss the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			// This local KCalendar shadows the activity's calendar field, and every listener below
			// refers to it.
			final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
			final Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);

			popupwindow_calendar_month.setText(calendar.getCalendarYear()
					+ "年" + calendar.getCalendarMonth() + "月");

			// Reopens on the last pick: the text before the first "-" is parsed as the year and
			// the text between the first and last "-" as the month. The calendar then jumps to
			// that month and highlights the day.
			if (datess != null) {
				int years = Integer.parseInt(datess.substring(0,
						datess.indexOf("-")));// 2013
				int month = Integer.parseInt(datess.substring(
						datess.indexOf("-") + 1, datess.lastIndexOf("-")));// 8或08

				popupwindow_calendar_month.setText(years + "年" + month + "月");

				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(datess,
						R.drawable.calendar_date_focused);

			}
			List<String> list = new ArrayList<String>();
			list.add("2014-04-01");
			list.add("2014-04-02");

			calendar.addMarks(list, 0);

			// 监听所选中的日期
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				// Compares the tapped cell's month with the shown month to handle spill-over
				// cells. Shown 3 and tapped 2 gives 3-2=1, and shown 1 and tapped 12 gives
				// 1-12=-11; both page back. The mirrored cases page forward. Otherwise only the
				// tapped day is highlighted, and it is stored in datess.
				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(
							dateFormat.indexOf("-") + 1,
							dateFormat.lastIndexOf("-")));
					if (calendar.getCalendarMonth() - month == 1
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();

					} else if (month - calendar.getCalendarMonth() == 1
							|| month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();
					} else {
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat,
								R.drawable.calendar_date_focused);
						datess = dateFormat;
					}
				}
			});

			// 监听当前月份
			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
				// Keeps the header text in step when paging happens through the arrows or through
				// spill-over taps.
				public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month
							.setText(year + "年" + month + "月");
				}
			});

			// 上月监听按钮
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							calendar.lastMonth();

						}
					});

			// 下月监听按钮
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							calendar.nextMonth();

						}
					});

			popupwindow_calendar_bt_enter
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Writes datess, the latest tap from any popup, so confirming without
							// a new tap reuses the previous pick.
							if (type == 1) {
								Lazy_Tools.setText(tv_start_time, datess);
								sTime=datess;
							} else {
								Lazy_Tools.setText(tv_end_time, datess);
								eTime=datess;
							}
							dismiss();

						}
					});
		}

	}

}
