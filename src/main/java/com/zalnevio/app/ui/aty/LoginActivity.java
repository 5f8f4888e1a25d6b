/*
 * Login screen that checks the typed account, posts it with tag 1, and on a merchant reply stores
 * the user and the account, then opens IndexActivity. A saved account prefills the fields when its
 * remember flag is set. The contact link fetches the service phone and working hours with tag 72
 * and shows them in a two-button dialog, whose dial button calls the saved number through the
 * dialog callback.
 */
package com.zalnevio.app.ui.aty;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.AccountInfo;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_System;
import com.zalnevio.xtools.util.Lazy_Tools;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录
 */
@InjectLayer(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LazyDialog.IXTwoKeyDialog {

	@InjectView(binders = { @InjectBinder(method = "Click", listeners = OnClick.class) })
	Button btn_denglu;// 登录
	@InjectView
	EditText edt_user;// 帐号
	@InjectView
	EditText edt_pwd;// 密码
	@InjectView
	TextView tv_verCode;// 版号
	@InjectView
	CheckBox ck_pwd;// 记住密码
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	TextView tv_wangji_mami;// 忘记密码
	@InjectView(binders = { @InjectBinder(method = "Click", listeners = OnClick.class) })
	TextView tv_lianxi_shangjia; // 联系商家
	Dialog dialog;

	AccountInfo mAccountInfo;

	@Override
	public void Init() {
		super.Init();
		initView();
	}

	private void initView() {
		setTLayTitle("登录");
		Lazy_Tools
				.setText(tv_verCode, "示例软件工作室\n" +"V "+ Lazy_System.getAppVersionNumber());
		Lazy_Tools.setUnderline(tv_wangji_mami);
		Lazy_Tools.setUnderline(tv_lianxi_shangjia);
		// The box starts unchecked and is checked only when a remembered account is loaded.
		ck_pwd.setChecked(false);
		AccountInfo accountinfo = AppData.getInstance(this).readAccount(this);
		// Fields are filled only if the saved account asked to be remembered.
		if (accountinfo != null && accountinfo.isBool()) {
			edt_user.setText(accountinfo.getUser());
			edt_pwd.setText(accountinfo.getPwd());
			ck_pwd.setChecked(true);
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_wangji_mami:// 忘记密码
			Intent intent = new Intent(this, FindPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_denglu:// 登录
			onLogin();
			break;
		case R.id.tv_lianxi_shangjia:// 联系商家
			onServicePhone();
			break;
		default:
			break;
		}
	}

	private void onServicePhone() {
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_More_Server");
		httpPost("http://203.0.113.10:9090/api", params, 72);
	}

	protected void showDialog(String tel, String str) {
		LazyDialog dialog = new LazyDialog(this, "联系商服", "商服电话：" + tel
				+ "\n工作时间：" + str, "拨号", "取消", this);
		dialog.show();
	}

	/**
	 * Back calls the base exit() instead of the default handling.
	 */
	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Set by the reply to tag 72 and read by onTwoKeyEnter, so dialling uses the number from the
	 * latest reply.
	 */
	String tel;

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		switch (actionId) {
		case 1:
			UserInfo info = Lazy_Json.getObject(data, UserInfo.class);
			System.out.println("登录返回信息：" + data);
			// Non-merchant types are refused: nothing is saved and IndexActivity is not opened.
			if (info.getBusiness_type().equals("普通商户")) {
				AppData.getInstance(this).saveUser(info);
				// mAccountInfo was built in onLogin just before the request, so it holds the
				// account behind this reply and the remember-box choice.
				AppData.getInstance(this)
						.remembAccount(this, mAccountInfo);
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
				killAty();
			} else {
				showShort("您的账号为非商户账号");
			}
			break;
		case 72:
			try {
				// Missing keys give empty strings through optString; only unparseable JSON reaches
				// the catch, and then no dialog is shown.
				JSONObject jo = new JSONObject(data);
				String str = jo.optString("worktime");
				tel = jo.optString("tel");
				showDialog(tel, str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void onLogin() {
		// Both fields are trimmed, so input of only spaces counts as empty and blocks the request.
		String user = edt_user.getText().toString().trim();
		String pwd = edt_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			showTips("请输入账号", 200);
		} else if (TextUtils.isEmpty(pwd)) {
			showTips("请输入密码", 200);
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Cas", "Login");
			params.addBodyParameter("user", user);
			params.addBodyParameter("password", pwd);
			// The account is kept in a field because the reply handler needs it to remember the
			// login.
			mAccountInfo = new AccountInfo();
			mAccountInfo.setUser(user);
			mAccountInfo.setPwd(pwd);
			mAccountInfo.setBool(ck_pwd.isChecked());
			httpPost("http://203.0.113.10:9090/api", params, 1);
		}
	}

	@Override
	public void onTwoKeyCancel() {

	}

	@Override
	public void onTwoKeyEnter() {
		// ACTION_CALL dials at once rather than opening the dialler, which Android permits only
		// with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + tel));
		startActivity(intent);

	}
}
