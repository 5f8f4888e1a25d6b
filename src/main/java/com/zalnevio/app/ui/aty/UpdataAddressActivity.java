/*
 * Lets the merchant edit the store address. The current address comes from the "caseinfo" intent
 * extra and fills the text box. Save posts the trimmed text with the store id, and the reply for
 * action id 132 reports success, returns RESULT_OK and closes the screen.
 */
package com.zalnevio.app.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.CaseInfo;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Tools;

@InjectLayer(R.layout.aty_updataaddress)
public class UpdataAddressActivity extends BaseActivity {

	@InjectView
	EditText et_address;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	Button btn_save;

	CaseInfo CaseInfo;
	String address;

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("修改地址");
		setTLayLeft(R.drawable.fanhui);
		// Null when the caller passed no "caseinfo" extra, in which case initData leaves the box
		// as the layout defines it.
		CaseInfo = (CaseInfo) getIntent().getSerializableExtra("caseinfo");
		initData();
	}

	private void initData() {
		if (CaseInfo != null) {
			Lazy_Tools.setText(et_address, CaseInfo.getAddress());
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			address = et_address.getText().toString().trim();
			// Whitespace-only input trims to empty and gets a prompt here, so no request is sent.
			if (StringUtil.isEmpty(address)) {
				showShort("请填写地址");

			} else {
				saveAddress(address);
			}
			break;

		default:
			break;
		}

	}

	private void saveAddress(String address) {
		RequestParams paream = new RequestParams();
		paream.addBodyParameter("store_id", AppData.getInstance(this).getUser()
				.getStore_id());
		paream.addBodyParameter("address", address);
		Urls.setAjaxParams(paream, "Store", "Cate_CateAddressSaveT");
		// Action id 132 links this request to the case handled in callBackSwitch.
		httpPost("http://203.0.113.10:9090/api", paream, 132);
	}

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 132:
			showShort("地址修改成功");
			// Tells the starting screen the address changed before this one closes.
			setResult(RESULT_OK);
			killAty();
			break;
		}
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

}
