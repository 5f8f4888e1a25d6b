package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.bean.AccountInfo;
import com.zalnevio.app.bean.OrderInfo;
import com.zalnevio.app.ui.aty.IndexActivity;
import com.zalnevio.app.ui.aty.SearchActivity;

import org.junit.Test;

import java.time.LocalDate;

public class OrdersTest extends AppTest {
	static final String LAST = "已经是最后一页...", DONE = "订单处理成功";

	/** IndexActivity after a login (which counts 12 waiting orders), on tab 0 or 1, its list loaded. */
	private Fragment tab(int i, int rows) {
		loginMerchant().setCount_unhandle(12);
		IndexActivity a = start(IndexActivity.class);
		if (i > 0)
			((RadioButton) a.findViewById(R.id.tab_rb_2)).setChecked(true);
		Fragment f = a.fragments.get(i);
		waitFor(() -> f.getView() != null && list(f).getCount() == rows);
		return f;
	}

	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_content);
	}

	/** Row i as OrderAdapter draws it, laid out so its goods show too. */
	private static View row(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, 480, v.getMeasuredHeight());
		return v;
	}

	private JSONObject order(String id) {
		for (Object o : server.state().getJSONArray("orders"))
			if (id.equals(((JSONObject) o).getString("order_id")))
				return (JSONObject) o;
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag of dy over the pull-to-refresh view, after scrolling the list to that end. */
	private static void pull(Fragment f, int dy) {
		ListView lv = list(f);
		for (int i = 0; i < 40; i++) {
			lv.scrollListBy(dy > 0 ? -300 : 300);
			idle();
		}
		View v = f.getView().findViewById(R.id.merch_refreshview);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	private View badge(Fragment f) {
		return f.getActivity().findViewById(R.id.tips_handle);
	}

	/** Refuses row i with reason in LazyWXDialog. */
	private void refuse(Fragment f, int i, String reason) {
		click(row(list(f), i), "拒单");
		((EditText) dialog().findViewById(R.id.edt_input)).setText(reason);
		click(dialog().getWindow().getDecorView(), "确定");
	}

	@Test
	public void unhandledRowsPageToTheLastAndRefresh() {
		Fragment f = tab(0, 10);
		View r = row(list(f), 0);
		assertEquals("待审核", text(r, R.id.tv_status));
		assertEquals("#1 0", text(r, R.id.tv_tips));
		assertNotNull(byText(r, "豆浆"));
		assertNotNull(byText(r, "X2"));
		assertEquals("1.00元", text(r, R.id.tv_boxFee));
		assertEquals("共2份", text(r, R.id.tv_num));
		assertEquals("7.00元", text(r, R.id.tv_total));
		assertEquals("1.2km", text(r, R.id.tv_locat));
		assertEquals("下单时间:" + LocalDate.now() + " 11:50:00", text(r, R.id.tv_time));
		assertEquals("预计送达时间：尽快送达", text(r, R.id.tv_servicetime));
		assertEquals("- 5元", text(row(list(f), 4), R.id.tv_offset));
		assertEquals("10", ((TextView) badge(f)).getText().toString());
		pull(f, -400);
		waitFor(() -> list(f).getCount() == 12);
		assertEquals("2016050100501", ((OrderInfo) list(f).getAdapter().getItem(11)).getOrder_number());
		waitFor(() -> {
			pull(f, -400);
			return LAST.equals(tip());
		});
		assertEquals(12, list(f).getCount());
		order("512").put("order_status", 4);
		pull(f, 400);
		waitFor(() -> list(f).getCount() == 10 && text(row(list(f), 0), R.id.tv_orderNumber).endsWith("511"));
	}

	@Test
	public void acceptLeavesTheListAndTheBadgeFollows() {
		Fragment f = tab(0, 10);
		click(row(list(f), 0), "接单");
		waitForTip(DONE);
		assertEquals(4, order("512").getIntValue("order_status"));
		assertEquals(9, list(f).getCount());
		assertEquals("9", ((TextView) badge(f)).getText().toString());
		order("511").put("order_status", 4);
		click(row(list(f), 0), "接单");
		waitForTip("订单已处理");
		assertEquals(9, list(f).getCount());
		assertEquals("9", ((TextView) badge(f)).getText().toString());
		AppData.getInstance(app).getUser().setCount_unhandle(1);
		click(row(list(f), 1), "接单");
		waitFor(() -> list(f).getCount() == 8);
		assertEquals(View.GONE, badge(f).getVisibility());
	}

	@Test
	public void refuseAsksAReasonAndThePhoneIsCalled() {
		Fragment f = tab(0, 10);
		refuse(f, 0, "食材不足");
		waitForTip(DONE);
		assertEquals(2, order("512").getIntValue("order_status"));
		assertEquals("食材不足", order("512").getString("refuse_reason"));
		assertEquals(9, list(f).getCount());
		assertEquals("9", ((TextView) badge(f)).getText().toString());
		row(list(f), 0).findViewById(R.id.tv_phone).performClick();
		assertNotNull(byText(dialog().getWindow().getDecorView(), "TEL:13900000011"));
		click(dialog().getWindow().getDecorView(), "拨号");
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000011", call.getDataString());
	}

	@Test
	public void handledFiltersAndPages() {
		order("501").put("order_status", 1);
		Fragment f = tab(1, 10);
		assertNotNull(byText(row(list(f), 0), "打印"));
		pull(f, -400);
		waitFor(() -> list(f).getCount() == 11);
		f.getView().findViewById(R.id.book).performClick();
		waitFor(() -> list(f).getCount() == 2);
		f.getView().findViewById(R.id.today).performClick();
		waitFor(() -> list(f).getCount() == 5);
		f.getView().findViewById(R.id.refund).performClick();
		waitFor(() -> list(f).getCount() == 2);
		View r = row(list(f), 0);
		assertEquals("申请退款", text(r, R.id.tv_status));
		assertEquals("等太久了，不想要了", text(r, R.id.tv_refuse_reason));
		waitFor(() -> {
			pull(f, -400);
			return LAST.equals(tip());
		});
		f.getView().findViewById(R.id.layTop_left_tv).performClick();
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void handledGrantsOrRefusesRefundsAndRefuses() {
		Fragment f = tab(1, 10);
		f.getView().findViewById(R.id.refund).performClick();
		waitFor(() -> list(f).getCount() == 2);
		click(row(list(f), 0), "同意退单");
		waitFor(() -> list(f).getCount() == 1);
		assertEquals(DONE, tip());
		assertEquals(7, order("519").getIntValue("order_status"));
		click(row(list(f), 0), "拒绝退单");
		waitFor(() -> list(f).getCount() == 0);
		assertEquals(5, order("520").getIntValue("order_status"));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty).getVisibility());
		order("520").put("order_status", 11);
		f.getView().findViewById(R.id.empty).performClick();
		waitFor(() -> list(f).getCount() == 1);
		f.getView().findViewById(R.id.all).performClick();
		waitFor(() -> list(f).getCount() == 10);
		JSONObject o = order(((OrderInfo) list(f).getAdapter().getItem(0)).getOrder_id());
		refuse(f, 0, "联系不上");
		waitFor(() -> list(f).getCount() == 9);
		assertEquals(2, o.getIntValue("order_status"));
		assertEquals("联系不上", o.getString("refuse_reason"));
	}

	@Test
	public void handledKeepsOrdersTheStandInRefuses() {
		Fragment f = tab(1, 10);
		f.getView().findViewById(R.id.refund).performClick();
		waitFor(() -> list(f).getCount() == 2);
		order("519").put("order_status", 7);
		click(row(list(f), 0), "同意退单");
		waitForTip("该订单没有退款申请");
		server.state().getJSONArray("orders").remove(order("520"));
		click(row(list(f), 1), "拒绝退单");
		waitForTip("订单不存在");
		assertEquals(2, list(f).getCount());
		f.getView().findViewById(R.id.all).performClick();
		waitFor(() -> list(f).getCount() == 9);
		order(((OrderInfo) list(f).getAdapter().getItem(0)).getOrder_id()).put("order_status", 2);
		refuse(f, 0, "x");
		waitForTip("订单已关闭");
		assertEquals(9, list(f).getCount());
	}

	@Test
	public void searchFindsByNumberOrPhone() {
		loginMerchant();
		SearchActivity a = start(SearchActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		View go = a.findViewById(R.id.layTop_right_tv);
		go.performClick();
		assertEquals("输入手机号/订单号搜索", tip());
		((EditText) a.findViewById(R.id.edt)).setText("2016050100519");
		go.performClick();
		waitFor(() -> lv.getCount() == 1);
		assertEquals("申请退款", text(row(lv, 0), R.id.tv_status));
		((EditText) a.findViewById(R.id.edt)).setText("13900000004");
		go.performClick();
		waitFor(() -> lv.getCount() == 1 && text(row(lv, 0), R.id.tv_name).equals("赵先生"));
		((EditText) a.findViewById(R.id.edt)).setText("77777");
		go.performClick();
		waitFor(() -> lv.getCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void indexReLoginsAndAsksNothingWhenCurrent() {
		AccountInfo acc = new AccountInfo();
		acc.setUser("shop01");
		acc.setPwd("123456");
		AppData.getInstance(app).remembAccount(app, acc);
		loginMerchant();
		server.state().getJSONArray("stores").getJSONObject(0).put("store_name", "好味道二店");
		start(IndexActivity.class, new Intent(app, IndexActivity.class).putExtra("key", true));
		waitFor(() -> "好味道二店".equals(AppData.getInstance(app).getUser().getStore_name()));
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(dialog());
	}

	@Test
	public void newerVersionAsksToUpdate() {
		JSONObject v = server.state().getJSONObject("latest_version");
		v.put("code", 2);
		v.put("is_update", 1);
		loginMerchant();
		start(IndexActivity.class);
		waitFor(() -> dialog() != null && dialog().isShowing());
		View d = dialog().getWindow().getDecorView();
		assertNull(byText(d, "以后再说"));
		click(d, "更新");
		assertEquals("http://127.0.0.1/waimai-merchant.apk", started().getDataString());
		v.put("is_update", 0);
		Dialog first = dialog();
		start(IndexActivity.class);
		waitFor(() -> dialog() != first);
		assertNotNull(byText(dialog().getWindow().getDecorView(), "以后再说"));
	}
}
