/*
 * Tests of the login and password-reset screens against the StubServer. They cover launcher
 * resolution, empty-field checks, a remembered successful login, refused logins, the contact
 * dialog's call intent, and a code-based reset after which the new password logs in. A successful
 * login or reset is detected by the activity finishing.
 */
package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.ui.aty.FindPwdActivity;
import com.zalnevio.app.ui.aty.IndexActivity;
import com.zalnevio.app.ui.aty.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class LoginTest extends AppTest {

	/**
	 * Fills in the form and clicks, returning at once. Callers wait for the server's reply
	 * themselves.
	 */
	private LoginActivity login(String user, String pwd, boolean remember) {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.edt_user)).setText(user);
		((EditText) a.findViewById(R.id.edt_pwd)).setText(pwd);
		((CheckBox) a.findViewById(R.id.ck_pwd)).setChecked(remember);
		a.findViewById(R.id.btn_denglu).performClick();
		return a;
	}

	@Test
	public void launcherShowsFieldsAndVersionAndEmptyAccountSendsNothing() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
		// The activity is built with the launcher intent itself, as the system would start it.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
		assertTrue(((TextView) a.findViewById(R.id.tv_verCode)).getText().toString().endsWith("V 1.0"));
		a.findViewById(R.id.btn_denglu).performClick();
		// The account is checked before the password, and each empty field shows its own tip.
		assertEquals("请输入账号", tip());
		((EditText) a.findViewById(R.id.edt_user)).setText("shop01");
		a.findViewById(R.id.btn_denglu).performClick();
		assertEquals("请输入密码", tip());
		assertNull("nothing is sent", dialog());
	}

	@Test
	public void merchantLogsInAndIsRemembered() {
		LoginActivity a = login("shop01", "123456", true);
		waitFor(a::isFinishing);
		assertEquals(IndexActivity.class.getName(), started().getComponent().getClassName());
		// store_id 201 comes from the seeded merchant.
		assertEquals("201", AppData.getInstance(app).getUser().getStore_id());
		// A fresh LoginActivity prefills both fields because remember was checked.
		LoginActivity again = start(LoginActivity.class);
		assertEquals("shop01", ((EditText) again.findViewById(R.id.edt_user)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.edt_pwd)).getText().toString());
	}

	@Test
	public void wrongPasswordAndNonMerchantAreRefused() {
		LoginActivity a = login("shop01", "bad", false);
		// Any non-empty tip counts, and the activity must stay open.
		waitFor(() -> tip() != null && !tip().isEmpty());
		assertTrue(tip(), !a.isFinishing());
		// buyer01 has a valid password but is refused as a non-merchant, so no user is saved.
		login("buyer01", "123456", false);
		waitForTip("您的账号为非商户账号");
		assertNull(AppData.getInstance(app).getUser());
	}

	@Test
	public void contactDialogCallsServerPhone() {
		LoginActivity a = start(LoginActivity.class);
		a.findViewById(R.id.tv_lianxi_shangjia).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		// The dialog text is two lines joined by \n, and byText needs it exactly.
		assertTrue(byText(dialog().getWindow().getDecorView(), "商服电话：400-800-1234\n工作时间：每天 09:00-21:00") != null);
		click(dialog().getWindow().getDecorView(), "拨号");
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
	}

	@Test
	public void forgottenPasswordIsResetByCode() {
		start(LoginActivity.class).findViewById(R.id.tv_wangji_mami).performClick();
		assertEquals(FindPwdActivity.class.getName(), started().getComponent().getClassName());
		FindPwdActivity f = start(FindPwdActivity.class);
		Button getCode = f.findViewById(R.id.btn_yanzhengma);
		getCode.performClick();
		assertEquals("请填写您的手机号码", tip());
		set(f, R.id.et_phone, "13800000001");
		getCode.performClick();
		waitForTip("验证码已发送您手机，请注意查收");
		// After the code is sent, the button is unclickable and shows a countdown containing
		// digits.
		assertFalse("countdown runs", getCode.isClickable());
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches(".*\\d+.*"));
		set(f, R.id.et_yanzhengma, "000000");
		f.findViewById(R.id.btn_xiayibu).performClick();
		// The wrong code 000000 changes the tip, and the reset section stays GONE.
		waitFor(() -> !"验证码已发送您手机，请注意查收".equals(tip()));
		assertEquals(View.GONE, f.findViewById(R.id.lay_chongzhi_mima).getVisibility());
		set(f, R.id.et_yanzhengma, server.state().getJSONObject("codes").getString("13800000001"));
		f.findViewById(R.id.btn_xiayibu).performClick();
		waitFor(() -> f.findViewById(R.id.lay_chongzhi_mima).getVisibility() == View.VISIBLE);
		set(f, R.id.et_newpwd, "654321");
		set(f, R.id.et_againpwd, "654320");
		f.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("两次密码输入不一致，请重新填写", tip());
		set(f, R.id.et_againpwd, "654321");
		f.findViewById(R.id.btn_tijiao).performClick();
		waitFor(f::isFinishing);
		// Logging in with the new password must finish LoginActivity.
		LoginActivity a = login("shop01", "654321", false);
		waitFor(a::isFinishing);
	}
}
