package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.renretec.view.MsgDialog;
import com.renretec.view.listview.swipelist.SwipeMenu;
import com.renretec.view.listview.swipelist.SwipeMenuCreator;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.ui.aty.AccountMsgActivity;
import com.zalnevio.app.ui.aty.FeedBackActivity;
import com.zalnevio.app.ui.aty.IndexActivity;
import com.zalnevio.app.ui.aty.LoginActivity;
import com.zalnevio.app.ui.aty.OrderNoticeActivity;
import com.zalnevio.app.ui.aty.PingJiaActivity;
import com.zalnevio.app.ui.aty.PingJiaListActivity;
import com.zalnevio.app.ui.aty.RestPwdActivity;
import com.zalnevio.app.ui.frag.SettingFrag;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class SettingsTest extends AppTest {

	/** The intent the app started, checked to open cls, then that screen. */
	private <T extends Activity> T follow(Class<T> cls) {
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	private IndexActivity settings() {
		loginMerchant().setAvatar("http://203.0.113.10:9090/uploads/avatar101.png");
		IndexActivity a = start(IndexActivity.class);
		((RadioButton) a.findViewById(R.id.tab_rb_4)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		started();
		return a;
	}

	@Test
	public void reviewsListDishesThenPageTheComments() {
		loginMerchant();
		PingJiaActivity a = start(PingJiaActivity.class);
		ListView dishes = (ListView) a.findViewById(R.id.lv_content);
		waitFor(() -> dishes.getAdapter().getCount() == 10);
		dishes.performItemClick(null, 0, 0);
		PingJiaListActivity l = follow(PingJiaListActivity.class);
		assertEquals("宫保鸡丁", text(l, R.id.tv_name));
		assertEquals("4.6分", text(l, R.id.tv_point));
		ListView comments = (ListView) l.findViewById(R.id.lv_content);
		waitFor(() -> comments.getAdapter().getCount() == 10);
		assertEquals("用户评分(12)", text(l, R.id.tv_total));
		AbPullToRefreshView refresh = (AbPullToRefreshView) l.findViewById(R.id.merch_refreshview);
		l.onFooterLoad(refresh);
		waitFor(() -> comments.getAdapter().getCount() == 12);
		l.onFooterLoad(refresh);
		assertEquals("已经是最后一页...", tip());
		l.onHeaderRefresh(refresh);
		waitFor(() -> comments.getAdapter().getCount() == 10);
	}

	@Test
	public void settingsShowStoreAndUploadPickedAvatar() throws Exception {
		IndexActivity a = settings();
		SettingFrag f = (SettingFrag) a.fragments.get(3);
		assertEquals("好味道快餐", text(a, R.id.tv_merch_name));
		ImageView head = (ImageView) a.findViewById(R.id.iv_head);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley delivers images 100 ms late
			return head.getDrawable() instanceof BitmapDrawable
					&& shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.touxiangwei;
		});
		ShadowActivity sa = shadowOf(a);
		a.findViewById(R.id.iv_head).performClick();
		a.findViewById(R.id.btn_popup_addimage_camera).performClick();
		Intent camera = sa.getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		sa.receiveResult(camera, Activity.RESULT_OK, null);
		assertNull("no photo taken, nothing to crop", sa.getNextStartedActivityForResult());
		new FileOutputStream(f.getImageUri().getPath()).close();
		sa.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals(f.getImageUri(), crop.getData());
		a.findViewById(R.id.btn_popup_addimage_photo).performClick();
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		sa.receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals("a crop without data is not taken as the new avatar", "头像上传失败", tip());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitForTip("头像修改成功");
		assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());
		JSONObject u = server.state().getJSONArray("users").getJSONObject(0);
		assertTrue(u.getString("avatar"), u.getString("avatar").matches("/uploads/u\\d+\\.jpg"));
		assertTrue(AppData.getInstance(app).getUser().getAvatar().endsWith(u.getString("avatar")));
		assertNull("popup closed", a.findViewById(R.id.btn_popup_addimage_photo));
	}

	@Test
	public void passwordChangeRefusesWrongAndMismatchThenLogsOut() {
		IndexActivity a = settings();
		a.findViewById(R.id.rel_account).performClick();
		AccountMsgActivity m = follow(AccountMsgActivity.class);
		assertEquals("好味道快餐", text(m, R.id.tv_merch_name));
		m.findViewById(R.id.rel_updata_account).performClick();
		RestPwdActivity r = follow(RestPwdActivity.class);
		set(r, R.id.et_pwd, "bad");
		set(r, R.id.et_newpwd, "654321");
		set(r, R.id.et_againpwd, "654321");
		r.findViewById(R.id.btn_tijiao).performClick();
		waitForTip("原密码错误");
		assertNull(dialog());
		set(r, R.id.et_pwd, "123456");
		set(r, R.id.et_againpwd, "654320");
		r.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("两次输入的密码不一致", tip());
		set(r, R.id.et_againpwd, "654321");
		r.findViewById(R.id.btn_tijiao).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		click(dialog().getWindow().getDecorView(), "确定");
		assertNull(AppData.getInstance(app).getUser());
		LoginActivity login = follow(LoginActivity.class);
		set(login, R.id.edt_user, "shop01");
		set(login, R.id.edt_pwd, "654321");
		login.findViewById(R.id.btn_denglu).performClick();
		waitFor(login::isFinishing);
		assertEquals(IndexActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void serviceCallFeedbackAndLogout() {
		IndexActivity a = settings();
		a.findViewById(R.id.rel_service).performClick();
		click(dialog().getWindow().getDecorView(), "取消");
		assertFalse(dialog().isShowing());
		assertNull(started());
		a.findViewById(R.id.rel_service).performClick();
		click(dialog().getWindow().getDecorView(), "拨打");
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		a.findViewById(R.id.rel_feedback).performClick();
		FeedBackActivity fb = follow(FeedBackActivity.class);
		fb.findViewById(R.id.btn_sub).performClick();
		assertEquals("请填写内容", tip());
		set(fb, R.id.et_content, "希望增加夜宵分类");
		fb.findViewById(R.id.btn_sub).performClick();
		waitFor(fb::isFinishing);
		JSONObject kept = server.state().getJSONArray("feedbacks").getJSONObject(0);
		assertEquals("101", kept.getString("userid"));
		assertEquals("希望增加夜宵分类", kept.getString("body"));

		a.findViewById(R.id.rel_logout).performClick();
		assertNull(AppData.getInstance(app).getUser());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void pushMessageOpensNoticeThatRingsUntilLooked() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.notice),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, s) -> players.add(mp));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, new Notification());
		JPushInterface.deliverMessage(app, "您有新的订单");
		shadowOf(Looper.getMainLooper()).idle();
		Intent notice = started();
		assertEquals(OrderNoticeActivity.class.getName(), notice.getComponent().getClassName());
		ActivityController<OrderNoticeActivity> c = Robolectric.buildActivity(OrderNoticeActivity.class, notice).setup();
		OrderNoticeActivity n = c.get();
		assertEquals("您有新的订单", text(n, R.id.text_message));
		MediaPlayer p = players.get(0);
		assertTrue(p.isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
		n.findViewById(R.id.btn_look).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(p).getState());
		assertEquals(0, shadowOf(nm).size());
		Intent index = started();
		assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
		assertTrue(index.getBooleanExtra("key", false));
		assertTrue(n.isFinishing());
		c.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void signatureMsgDialogAndSwipeMenu() {
		MainActivity host = start(MainActivity.class);
		assertTrue(host.isSignature());
		List<String> calls = new ArrayList<>();
		MsgDialog.MsgListener l = new MsgDialog.MsgListener() {
			public void clickOk() {
				calls.add("ok");
			}

			public void clickNo() {
				calls.add("no");
			}
		};
		MsgDialog d = new MsgDialog(host, "提示", "请选择分类", "确定", null);
		d.setMsgListener(l);
		d.show();
		assertEquals("请选择分类", ((TextView) d.findViewById(R.id.text_message)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.btn_quxiao).getVisibility());
		d.findViewById(R.id.btn_queding).performClick();
		assertFalse(d.isShowing());
		d = new MsgDialog(host, "提示", "删除？", "", "取消");
		d.setMsgListener(l);
		d.show();
		assertEquals(View.GONE, d.findViewById(R.id.btn_queding).getVisibility());
		d.findViewById(R.id.btn_quxiao).performClick();
		assertFalse(d.isShowing());
		assertEquals("[ok, no]", calls.toString());

		SwipeMenu menu = new SwipeMenu(host);
		SwipeMenuCreator creator = m -> m.addMenuItem(new TextView(m.getContext()));
		creator.create(menu);
		assertEquals(1, menu.getMenuItems().size());
	}
}
