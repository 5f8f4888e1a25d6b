package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.AccountInfo;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.app.widget.RoundImageView;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Tools;

/**
 * 账户信息: the logged-in store and account, and the way to change the password.
 */
@InjectLayer(R.layout.aty_myaccount)
public class AccountMsgActivity extends BaseActivity {

	@InjectView
	RoundImageView iv_head;
	@InjectView
	TextView tv_merch_name, tv_username, tv_busniss_status;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_updata_account;

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("账户信息");
		setTLayLeft(R.drawable.fanhui);
		UserInfo user = AppData.getInstance(this).getUser();
		if (user != null) {
			displayImage(iv_head, user.getAvatar());
			Lazy_Tools.setText(tv_merch_name, user.getStore_name());
			Lazy_Tools.setText(tv_busniss_status, user.getIs_out_business() == 0 ? "营业中" : "未营业");
		}
		AccountInfo account = AppData.getInstance(this).readAccount(this);
		if (account != null) {
			Lazy_Tools.setText(tv_username, account.getUser());
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.rel_updata_account:
			startActivity(new Intent(this, RestPwdActivity.class));
			break;
		}
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}
}
