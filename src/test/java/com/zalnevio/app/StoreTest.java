/*
 * Drives the merchant's store-management screens under Robolectric and checks each result both on
 * screen and in the state of the test's server, which store() reads and some tests write to
 * directly. Most tests follow the same pattern. A row is clicked and started() gives the intent it
 * launched, which is then started by hand. After the child screen is edited and closes, its result
 * is fed back with receiveResult so the parent screen reloads. Popups are reached through popup(),
 * the calendar is driven by tap and pickDate, and the two hours screens share one scenario in
 * spans.
 */
package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.ui.aty.FoodListActivity;
import com.zalnevio.app.ui.aty.IndexActivity;
import com.zalnevio.app.ui.aty.NoticeActivity;
import com.zalnevio.app.ui.aty.OrderCuntActivity;
import com.zalnevio.app.ui.aty.PingJiaActivity;
import com.zalnevio.app.ui.aty.ResetSendTimeActivity;
import com.zalnevio.app.ui.aty.ResetStatusActivity;
import com.zalnevio.app.ui.aty.ResetTimeActivity;
import com.zalnevio.app.ui.aty.ResterveActivity;
import com.zalnevio.app.ui.aty.SettingPhoneActivity;
import com.zalnevio.app.ui.aty.SettingPrinterActivity;
import com.zalnevio.app.ui.aty.StoreMsgActivity;
import com.zalnevio.app.ui.aty.UpdataAddressActivity;
import com.zalnevio.app.widget.KCalendar;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

public class StoreTest extends AppTest {

	/**
	 * First store in the server's state; tests read it to check what a screen saved and write to
	 * it to change what the app will load.
	 */
	private JSONObject store() {
		return server.state().getJSONArray("stores").getJSONObject(0);
	}

	/**
	 * Checking the third tab switches to the manage page; idling the main looper runs the work
	 * that switch posts before anything is looked up.
	 */
	private IndexActivity manage() {
		IndexActivity a = start(IndexActivity.class);
		((RadioButton) a.findViewById(R.id.tab_rb_3)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Content view of the most recent popup window the application showed, such as a time picker,
	 * a calendar or an action menu.
	 */
	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	@Test
	public void manageShowsStateAndEachRowOpensItsScreen() {
		loginMerchant();
		IndexActivity a = manage();
		assertEquals("营业中", text(a, R.id.tv_busniss_status));
		int[] rows = { R.id.rel_order_manager, R.id.rel_busniss_status, R.id.rel_store_msg, R.id.rel_dishes_manager,
				R.id.rel_preview, R.id.rel_setting, R.id.rel_commont };
		Class<?>[] to = { OrderCuntActivity.class, ResetStatusActivity.class, StoreMsgActivity.class, FoodListActivity.class,
				FoodListActivity.class, SettingPrinterActivity.class, PingJiaActivity.class };
		while (started() != null);
		// started() was called until it gave null just above, so each started() here reads the
		// intent from the click just before it; the dishes row and the preview row both lead to
		// FoodListActivity.
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(to[i].getName(), started().getComponent().getClassName());
		}
		// The flag is changed in the server's state and the merchant logs in again before a new
		// manage screen is built, so the label follows the changed flag.
		store().put("is_out_business", 1);
		loginMerchant();
		assertEquals("未营业", text(manage(), R.id.tv_busniss_status));
	}

	@Test
	public void statusFlipsAtStandInAndInAppDataAndManageShowsIt() {
		// Copies the store's business_time into the first user's store_business_time before login,
		// so the hours shown on the status screen match the text asserted below.
		server.state().getJSONArray("users").getJSONObject(0).put("store_business_time", store().get("business_time"));
		loginMerchant();
		IndexActivity a = manage();
		while (started() != null);
		// The intent from this click is kept in i; it launches each ResetStatusActivity below and
		// is passed back in receiveResult.
		a.findViewById(R.id.rel_busniss_status).performClick();
		Intent i = started();
		ResetStatusActivity rs = start(ResetStatusActivity.class, i);
		assertEquals("餐厅营业中", text(rs, R.id.tv_status));
		assertEquals("09:00-14:00,16:30-21:30", text(rs, R.id.tv_time));
		// The request runs in the background, so the test waits until the button text flips before
		// checking the server flag, the flag in AppData and the status text.
		click(rs.getWindow().getDecorView(), "关闭餐厅");
		waitFor(() -> "打开餐厅".equals(text(rs, R.id.btn_close)));
		assertEquals(1, store().getIntValue("is_out_business"));
		assertEquals(1, AppData.getInstance(app).getUser().getIs_out_business());
		assertEquals("店铺打烊", text(rs, R.id.tv_status));
		rs.findViewById(R.id.layTop_left_tv).performClick();
		assertTrue(rs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rs).getResultCode());
		// Delivering RESULT_OK for i to the index screen makes it refresh its status label from
		// the new flag.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals("未营业", text(a, R.id.tv_busniss_status));

		ResetStatusActivity again = start(ResetStatusActivity.class, i);
		click(again.getWindow().getDecorView(), "打开餐厅");
		waitFor(() -> "餐厅营业中".equals(text(again, R.id.tv_status)));
		assertEquals(0, store().getIntValue("is_out_business"));
		// The hardware back key must also finish with RESULT_OK, as the top-left back button did
		// above.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals("营业中", text(a, R.id.tv_busniss_status));

		// A store id the server does not know makes the close request fail with the "店铺不存在" tip,
		// and neither the screen nor AppData may change.
		AppData.getInstance(app).getUser().setStore_id("999");
		ResetStatusActivity refused = start(ResetStatusActivity.class, i);
		click(refused.getWindow().getDecorView(), "关闭餐厅");
		waitForTip("店铺不存在");
		assertEquals("餐厅营业中", text(refused, R.id.tv_status));
		assertEquals(0, AppData.getInstance(app).getUser().getIs_out_business());
	}

	/** Opens the row's screen from s, saves value in its field (empty first: tip), and s reloads it. */
	private void edit(StoreMsgActivity s, int row, Class<? extends Activity> cls, int field, String old, String empty,
			String value, String key, int shown) {
		s.findViewById(row).performClick();
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		Activity e = start(cls, i);
		EditText et = e.findViewById(field);
		assertEquals(old, et.getText().toString());
		// A single space must be rejected as empty with the screen's own tip; the next assert
		// compares that tip text.
		et.setText(" ");
		e.findViewById(R.id.btn_save).performClick();
		assertEquals(empty, tip());
		et.setText(value);
		e.findViewById(R.id.btn_save).performClick();
		// The screen closes only after a successful save, so waiting for isFinishing also waits
		// for the request to finish.
		waitFor(e::isFinishing);
		assertEquals(value, store().getString(key));
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Returning RESULT_OK to s makes it reload the store info; the wait ends once the row
		// shows the new value.
		shadowOf(s).receiveResult(i, Activity.RESULT_OK, null);
		waitFor(() -> value.equals(text(s, shown)));
	}

	@Test
	public void storeInfoShowsAndItsScreensSaveAndReload() {
		loginMerchant();
		StoreMsgActivity s = start(StoreMsgActivity.class);
		waitFor(() -> "中山路88号".equals(text(s, R.id.tv_address)));
		assertEquals("好味道快餐", text(s, R.id.tv_username));
		assertEquals("09:00-14:00,16:30-21:30", text(s, R.id.tv_time));
		assertEquals("13:30-14:00,21:00-21:30", text(s, R.id.tv_send_time));
		assertEquals("0571-88886666", text(s, R.id.tv_phone));
		assertEquals("新店开业，满30减5", text(s, R.id.tv_notice));
		assertEquals("营业中", text(s, R.id.tv_reserve));

		edit(s, R.id.rel_phone, SettingPhoneActivity.class, R.id.et_phone, "0571-88886666", "请填写联系电话",
				"0571-12345678", "tel", R.id.tv_phone);
		edit(s, R.id.rel_updataaddress, UpdataAddressActivity.class, R.id.et_address, "中山路88号", "请填写地址",
				"解放路1号", "address", R.id.tv_address);
		edit(s, R.id.rel_notice, NoticeActivity.class, R.id.ed_notice, "新店开业，满30减5", "公告内容为空",
				"今日八折", "message", R.id.tv_notice);

		s.findViewById(R.id.rel_notice).performClick();
		NoticeActivity n = start(NoticeActivity.class, started());
		((EditText) n.findViewById(R.id.ed_notice)).setText("满50减10");
		// The counter shows the typed length over a 120 limit; "满50减10" has 6 characters, so it
		// reads "(6/120)".
		assertEquals("(6/120)", text(n, R.id.tv_size));

		s.findViewById(R.id.rel_reserve).performClick();
		ResterveActivity r = start(ResterveActivity.class, started());
		// The two reserve rows act as one choice: picking a row shows its check icon and hides the
		// other one.
		r.findViewById(R.id.rel_reserve_off).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.iv_reserve_off).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.iv_reserve_on).getVisibility());
		r.findViewById(R.id.rel_reserve_on).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.iv_reserve_on).getVisibility());

		// Only the launch targets are checked here; the two hours screens are covered by spans.
		s.findViewById(R.id.rel_business_hours).performClick();
		assertEquals(ResetTimeActivity.class.getName(), started().getComponent().getClassName());
		s.findViewById(R.id.rel_send_hours).performClick();
		assertEquals(ResetSendTimeActivity.class.getName(), started().getComponent().getClassName());
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Rows are built fresh from the adapter with no recycled view, so a row always reflects the
	 * adapter's current list.
	 */
	private static String span(ListView lv, int i) {
		return text(row(lv, i), R.id.tv_stime) + "-" + text(row(lv, i), R.id.tv_etime);
	}

	/**
	 * Fills the open time popup with sh:30 as the start and eh:00 as the end, then confirms; for
	 * example, (6, 7) adds "06:30-07:00".
	 */
	private void pickTime(int sh, int eh) {
		View c = popup();
		TimePicker sp = c.findViewById(R.id.stimePicker), ep = c.findViewById(R.id.etimePicker);
		sp.setHour(sh);
		sp.setMinute(30);
		ep.setHour(eh);
		ep.setMinute(0);
		c.findViewById(R.id.btn_queding).performClick();
	}

	/**
	 * Runs one scenario against either hours screen, checked against the store field key. The two
	 * seeded spans are loaded and three spans are added until a limit of five rows hides the add
	 * button. The first row is then edited and the last deleted, and the result is saved. A new
	 * screen then reloads the four saved spans, and saving an empty list is refused.
	 */
	private void spans(Class<? extends Activity> cls, String key) {
		String seed = store().getString(key);
		Activity a = start(cls);
		ListView lv = a.findViewById(R.id.lv_list);
		View add = a.findViewById(R.id.ll_add);
		// The list loads from the server asynchronously; the seed holds two comma-separated spans,
		// which are joined the same way for the compare.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(seed, span(lv, 0) + "," + span(lv, 1));
		assertNull("the row serves both hours screens: no 营业时间 label", byText(row(lv, 0), "营业时间"));
		// h = 6, 7 and 8 add 06:30-07:00, 07:30-08:00 and 08:30-09:00 after the two seeded rows,
		// and the add button must stay visible before each add.
		for (int h = 6; h <= 8; h++) {
			assertEquals(View.VISIBLE, add.getVisibility());
			add.performClick();
			pickTime(h, h + 1);
		}
		// Five rows is where the add button hides; deleting one below brings it back.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("08:30-09:00", span(lv, 4));
		assertEquals(View.GONE, add.getVisibility());
		row(lv, 0).performClick();
		click(popup(), "修改");
		pickTime(5, 6);
		assertEquals("05:30-06:00", span(lv, 0));
		// Row 4 is 08:30-09:00, the last span added, so removing it leaves the seeded second span
		// and the 06:30 and 07:30 spans.
		row(lv, 4).performClick();
		click(popup(), "删除");
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, add.getVisibility());
		a.findViewById(R.id.btn_confrim).performClick();
		// Row 0 was edited and row 4 removed, so the saved field is the edited first span, the
		// seeded second span and the two remaining added spans, in list order.
		String saved = "05:30-06:00," + seed.split(",")[1] + ",06:30-07:00,07:30-08:00";
		waitForTip("修改成功");
		assertEquals(saved, store().getString(key));

		Activity b = start(cls);
		ListView lv2 = b.findViewById(R.id.lv_list);
		waitFor(() -> lv2.getAdapter().getCount() == 4);
		assertEquals("07:30-08:00", span(lv2, 3));
		// Each delete shifts the list up, so deleting row 0 four times empties it.
		for (int i = 0; i < 4; i++) {
			row(lv2, 0).performClick();
			click(popup(), "删除");
		}
		b.findViewById(R.id.btn_confrim).performClick();
		// Saving an empty list only shows the "请添加数据" tip, and the stored field keeps the last
		// saved value.
		assertEquals("请添加数据", tip());
		assertEquals(saved, store().getString(key));
	}

	@Test
	public void businessHoursAreListedChangedAndSaved() {
		loginMerchant();
		spans(ResetTimeActivity.class, "business_time");
	}

	@Test
	public void deliveryHoursAreListedChangedAndSaved() {
		loginMerchant();
		spans(ResetSendTimeActivity.class, "lastPtime");
	}

	private static String month(LocalDate d) {
		return d.getYear() + "年" + d.getMonthValue() + "月";
	}

	/** Taps the cell of day d in the calendar's grid (6 weeks from the Sunday on or before the 1st). */
	private static void tap(KCalendar cal, LocalDate d) {
		LocalDate first = LocalDate.of(cal.getCalendarYear(), cal.getCalendarMonth(), 1);
		// getValue() % 7 maps Sunday to 0 and Monday to Saturday to 1 to 6, so the grid starts on
		// the Sunday on or before the 1st. Child 0 of the calendar is skipped, and weeks are
		// children 1 to 6. For example, if the 1st is a Wednesday, day 10 gives off = 12, which is
		// week child 2, column 5.
		int off = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), d);
		assertTrue(off >= 0 && off < 42);
		((ViewGroup) cal.getChildAt(1 + off / 7)).getChildAt(off % 7).performClick();
	}

	private void pickDate(LocalDate d) {
		View c = popup();
		KCalendar cal = c.findViewById(R.id.popupwindow_calendar);
		int diff;
		// A positive compare means the calendar shows a month after d, so it steps back; it clicks
		// until the shown month equals d's month.
		while ((diff = YearMonth.of(cal.getCalendarYear(), cal.getCalendarMonth()).compareTo(YearMonth.from(d))) != 0)
			c.findViewById(diff > 0 ? R.id.popupwindow_calendar_last_month : R.id.popupwindow_calendar_next_month).performClick();
		assertEquals(month(d), text(c, R.id.popupwindow_calendar_month));
		tap(cal, d);
		c.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
	}

	private static void figures(Activity a, String... f) {
		// Expected texts are passed in this order: total count, total fee, then fee and count for
		// run online, run cash, no-run online and no-run cash.
		int[] ids = { R.id.tv_TotalCount, R.id.tv_TotalFee, R.id.tv_runFee_online, R.id.tv_runCount_online,
				R.id.tv_runFee_Cash, R.id.tv_runCount_Cash, R.id.tv_noRunFee_online, R.id.tv_noRunCount_online,
				R.id.tv_noRunFee_Cash, R.id.tv_noRunCount_Cash };
		for (int i = 0; i < ids.length; i++)
			assertEquals(f[i], text(a, ids[i]));
	}

	@Test
	public void orderStatisticsForTodayAndForAPickedRange() {
		loginMerchant();
		LocalDate today = LocalDate.now();
		OrderCuntActivity a = start(OrderCuntActivity.class);
		waitFor(() -> "126.00元".equals(text(a, R.id.tv_TotalFee)));
		assertEquals("今天", text(a, R.id.tv_Time));
		assertEquals(today + " 至 " + today, text(a, R.id.tv_TimeTips));
		// Today's totals are the sum of the parts: 29.00 + 37.00 + 60.00 + 0.00 = 126.00 over 1 +
		// 1 + 2 + 0 = 4 orders.
		figures(a, "(共4单)", "126.00元", "29.00元", "1单", "37.00元", "1单", "60.00元", "2单", "0.00元", "0单");

		a.findViewById(R.id.lin_choose).performClick();
		click(popup(), "自定义");
		assertEquals("自定义", text(a, R.id.tv_Time));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lin_time).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_TimeTips).getVisibility());
		// With custom range chosen and no start date set, confirming must only show the start-date
		// tip.
		a.findViewById(R.id.btn_confrim).performClick();
		assertEquals("选择开始时间", tip());

		a.findViewById(R.id.tv_start_time).performClick();
		View c = popup(), prev = c.findViewById(R.id.popupwindow_calendar_last_month);
		View next = c.findViewById(R.id.popupwindow_calendar_next_month);
		KCalendar cal = c.findViewById(R.id.popupwindow_calendar);
		LocalDate now = today.withDayOfMonth(1), after = now.plusMonths(1);
		assertEquals(month(now), text(c, R.id.popupwindow_calendar_month));
		prev.performClick();
		assertEquals(month(now.minusMonths(1)), text(c, R.id.popupwindow_calendar_month));
		next.performClick();
		next.performClick();
		assertEquals(month(after), text(c, R.id.popupwindow_calendar_month));
		prev.performClick();
		// At this point the calendar is back on the current month. Its 42nd cell, the grid start
		// plus 41 days, always falls in the next month, because at most 6 leading days plus 31
		// days fill only 37 cells. Tapping it therefore moves the calendar forward.
		tap(cal, now.minusDays(now.getDayOfWeek().getValue() % 7).plusDays(41));
		assertEquals(month(after), text(c, R.id.popupwindow_calendar_month));
		// The first cell of next month's grid is the Sunday on or before its 1st, usually in the
		// current month. If the 1st is a Sunday, the calendar stays on next month; month(first)
		// covers both cases.
		LocalDate first = after.minusDays(after.getDayOfWeek().getValue() % 7);
		tap(cal, first);
		assertEquals(month(first), text(c, R.id.popupwindow_calendar_month));
		pickDate(today.minusDays(2));
		assertEquals(today.minusDays(2).toString(), text(a, R.id.tv_start_time));
		a.findViewById(R.id.btn_confrim).performClick();
		assertEquals("选择结束时间", tip());

		a.findViewById(R.id.tv_end_time).performClick();
		pickDate(today.minusDays(1));
		assertEquals(today.minusDays(1).toString(), text(a, R.id.tv_end_time));
		a.findViewById(R.id.btn_confrim).performClick();
		waitFor(() -> "73.00元".equals(text(a, R.id.tv_TotalFee)));
		// For the two past days, 57.00 + 16.00 = 73.00 over 3 + 1 = 4 orders, all of them no-run.
		figures(a, "(共4单)", "73.00元", "0.00元", "0单", "0.00元", "0单", "57.00元", "3单", "16.00元", "1单");

		// Choosing "今天" again must reload today's figures and show today's range in the tip line.
		a.findViewById(R.id.lin_choose).performClick();
		click(popup(), "今天");
		waitFor(() -> "126.00元".equals(text(a, R.id.tv_TotalFee)));
		assertEquals(today + " 至 " + today, text(a, R.id.tv_TimeTips));
	}
}
