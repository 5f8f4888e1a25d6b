/*
 * Main screen after login: it hosts four tab fragments switched by a radio group, shows a badge
 * with a count pushed by UNHandleEvent, and checks for a newer app version. When started with the
 * boolean extra "key", it logs in again with the saved account using tag 1 and keeps the returned
 * user only for the merchant business type. The version reply, tag 155, is handled in onNetSuccess
 * on the raw result before the base class sees it.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.AccountInfo;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.app.bean.Version;
import com.zalnevio.app.bean.VersionData;
import com.zalnevio.app.event.UNHandleEvent;
import com.zalnevio.app.ui.frag.FragTabAdp;
import com.zalnevio.app.ui.frag.HandleFrag;
import com.zalnevio.app.ui.frag.ManageFrag;
import com.zalnevio.app.ui.frag.SettingFrag;
import com.zalnevio.app.ui.frag.UNHandleFrag;
import com.zalnevio.app.utils.UpdateVersion;
import com.zalnevio.xtools.eventbus.EventBus;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.aty_index)
public class IndexActivity extends BaseActivity {
	@InjectView
	private RadioGroup tabs_rg;
	@InjectView
	TextView tips_handle;
	FragTabAdp mTabAdapter;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	AccountInfo mAccountInfo;

	@Override
	public void Init() {
		super.Init();
		// The list is cleared first so a repeated Init still leaves exactly four fragments for
		// FragTabAdp.
		fragments.clear();
		fragments.add(new UNHandleFrag());
		fragments.add(new HandleFrag());
		fragments.add(new ManageFrag());
		fragments.add(new SettingFrag());

		mTabAdapter = new FragTabAdp(this, fragments, R.id.tab_content, tabs_rg);
		// Registering lets EventBus deliver UNHandleEvent to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		
		AppData.getInstance(IndexActivity.this).addJpushAlias();
		
		// The extra "key" asks for a silent re-login with the saved account.
		if (getIntent().getBooleanExtra("key", false))
			onLogin();
		checkVersion();
	}
	
	private UpdateVersion updateVersion;
	//检查版本信息
	public void checkVersion(){
		updateVersion = new UpdateVersion(this);
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_More_CheckVersion");
		params.addBodyParameter("platform", "aphone:android:shop");
		// Sends the installed version code as text, taken from the UpdateVersion created just
		// above; the reply is tagged 155.
		params.addBodyParameter("curr_code", updateVersion.getVersionCode() + "");
		httpPost("http://203.0.113.10:9090/api", params, 155);
	}

	public void onEventMainThread(UNHandleEvent event) {
		// A count of zero or less hides the badge, but the number is written to it either way.
		if(event.getNum()>0)
			tips_handle.setVisibility(View.VISIBLE);
		else
			tips_handle.setVisibility(View.GONE);
		Lazy_Tools.setText(tips_handle, event.getNum()+"");
	}

	private void onLogin() {
		AccountInfo accountinfo = AppData.getInstance(this).readAccount(this);
		// With no saved account, the user is sent to the login screen instead of being logged in.
		if (accountinfo == null)
			loginNull();
		else {
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Cas", "Login");
			params.addBodyParameter("user", accountinfo.getUser());
			params.addBodyParameter("password", accountinfo.getPwd());
			httpPost("http://203.0.113.10:9090/api", params, 1);
		}
	}

	private void loginNull() {
		showShort("长时间未登录,登录信息失效!请重新登陆");
		Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		switch (actionId) {
		case 1:
			UserInfo info = Lazy_Json.getObject(data, UserInfo.class);
			// Only the "普通商户" business type is stored as the current user; any other type leaves
			// the stored user untouched and shows a message.
			if (info.getBusiness_type().equals("普通商户")) {
				AppData.getInstance(this).saveUser(info);
			} else {
				showShort("您的账号为非商户账号");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		switch (actionId) {
		case 155:
			VersionData data = Lazy_Json.getObject(result,VersionData.class);
			// Status "0" means the data field holds a Version, whose url and update flag go to the
			// update dialog; any other status shows nothing.
			if("0".equals(data.getStatus())){
				Version version = Lazy_Json.getObject(data.getData(),Version.class);
				updateVersion.dialog(version.getUrl(), version.getIs_update());
			}
			break;
		default:
			// Other tags fall through to the base class's handling.
			super.onNetSuccess(result, actionId);
			break;
		}
	}
}
