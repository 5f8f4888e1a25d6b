/*
 * Runs a three-step password reset on one screen. Step one posts the phone number (31); on
 * success, a 60-second countdown disables the code button and the phone field. Step two posts the
 * phone and code (32); on success, the verify layout is hidden, the reset layout is shown, and
 * isOne is cleared. Step three checks that the two new passwords match, posts them (33), and
 * closes. The back button closes the screen only in step one; in step two it shows the verify
 * layout again.
 */
package com.zalnevio.app.ui.aty;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

/**
 * 找回密码
 * 
 */
@InjectLayer(R.layout.activity_zhaohui_mima)
public class FindPwdActivity extends BaseActivity {
	@InjectView
	LinearLayout lay_yanzheng_shouji;
	@InjectView
	LinearLayout lay_chongzhi_mima;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
	Button btn_tijiao;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
	Button btn_yanzhengma;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
	Button btn_xiayibu;
	@InjectView
	EditText et_newpwd;
	@InjectView
	EditText et_againpwd;
	@InjectView
	EditText et_phone;
	@InjectView
	EditText et_yanzhengma;
	/**
	 * Countdown for the resend button; created in Init and cancelled in onDestroy.
	 */
	private TimeCount time;

	private String code;

	@Override
	public void Init() {
		super.Init();
		// 60000 ms in total, ticking every 1000 ms, gives roughly sixty on-screen updates.
		time = new TimeCount(60000, 1000);
		initWidget();
	}

	// 是否处于第一步（验证手机）
	boolean isOne = true;

	@Override
	protected void OnTitleLeftClick() {
		// In step two, back returns to phone verification instead of leaving the screen.
		if (isOne) {
			killAty();
		} else {
			lay_yanzheng_shouji.setVisibility(View.VISIBLE);
			lay_chongzhi_mima.setVisibility(View.GONE);
			isOne = true;
		}
	}

	public void initWidget() {
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("找回密码");
	}
	
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_tijiao:
			stepThree();
			break;
		case R.id.btn_yanzhengma:
			stepOne();
			break;
		case R.id.btn_xiayibu:
			stepTwo();
			break;
		default:
			break;
		}
	}

	/**
	 * 第一步获取验证码
	 */
	private void stepOne() {
		String phoneStr = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			showTips("请填写您的手机号码", 0);
			return;
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_WM_ForgetPasswordOne");
			params.addBodyParameter("mobile", phoneStr);
			httpPost("http://203.0.113.10:9090/api", params, 31);
		}
	}

	/**
	 * 第二步 校验验证码
	 */
	private void stepTwo() {
		String phoneStr = et_phone.getText().toString().trim();
		String codeStr = et_yanzhengma.getText().toString().trim();
		// Only the code is checked here; the phone is read again from et_phone, which step one's
		// success left disabled.
		if (TextUtils.isEmpty(codeStr)) {
			showTips("请填写验证码", 0);
			return;
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_WM_ForgetPasswordTwo");
			params.addBodyParameter("mobile", phoneStr);
			params.addBodyParameter("code", codeStr);
			httpPost("http://203.0.113.10:9090/api", params, 32);
		}
	}

	/**
	 * 第三步 重置密码
	 */
	private void stepThree() {
		String phoneStr = et_phone.getText().toString().trim();
		String pwdStr = et_newpwd.getText().toString().trim();
		String againpwdStr = et_againpwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwdStr)) {
			showTips("请填写您的新密码", 0);
			return;
		} else if (TextUtils.isEmpty(againpwdStr)) {
			showTips("请填写确认密码", 0);
			return;
		} else if (!againpwdStr.equals(pwdStr)) {
			showTips("两次密码输入不一致，请重新填写", 0);
			return;
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_WM_ForgetPasswordThree");
			params.addBodyParameter("phone", phoneStr);
			params.addBodyParameter("password", pwdStr);
			httpPost("http://203.0.113.10:9090/api", params, 33);
		}
	}

	protected void callBackSwitch(String data, String msg, int actionId) {
		switch (actionId) {
		case 31:
			// Keeps the reply data from step one.
			code = data;
			time.start();// 开始倒计时
			btn_yanzhengma.setBackgroundResource(R.drawable.btn_gray);
			// Stays unclickable until TimeCount.onFinish re-enables it.
			btn_yanzhengma.setClickable(false);
			showTips("验证码已发送您手机，请注意查收", 0);
			// Locks the number, so steps two and three read the same phone the code was sent to.
			et_phone.setEnabled(false);
			break;
		case 32:
			lay_yanzheng_shouji.setVisibility(View.GONE);
			lay_chongzhi_mima.setVisibility(View.VISIBLE);
			isOne = false;
			break;
		case 33:
			showShort(msg);
			killAty();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its callbacks no longer touch the buttons after the activity is gone.
		time.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button to its clickable blue state so a new code can be requested.
			btn_yanzhengma.setText("重新获取");
			btn_yanzhengma.setClickable(true);
			btn_yanzhengma.setBackgroundResource(R.drawable.btn_blue);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yanzhengma.setClickable(false);
			// Integer division shows whole seconds: 45300 ms left displays 45.
			btn_yanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
