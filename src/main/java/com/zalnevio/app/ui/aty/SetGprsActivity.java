package com.zalnevio.app.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.GPRS;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Tools;

/**
 * 云打印机设置: name, machine code and key of the GPRS printer, kept by AppData
 * (SettingPrinterActivity lists it on resume).
 */
@InjectLayer(R.layout.aty_settinggrps)
public class SetGprsActivity extends BaseActivity {

	@InjectView
	EditText et_name, et_sn, et_key;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	Button btn_save;

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("云打印机");
		setTLayLeft(R.drawable.fanhui);
		GPRS gprs = AppData.getInstance(this).getGPRS();
		if (gprs != null) {
			Lazy_Tools.setText(et_name, gprs.getPrintname());
			Lazy_Tools.setText(et_sn, gprs.getMachine_code());
			Lazy_Tools.setText(et_key, gprs.getMsign());
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		}
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		String sn = et_sn.getText().toString().trim();
		String key = et_key.getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			showShort("请输入打印机名称");
		} else if (StringUtil.isEmpty(sn)) {
			showShort("请输入打印机终端号");
		} else if (StringUtil.isEmpty(key)) {
			showShort("请输入打印机密钥");
		} else {
			GPRS gprs = new GPRS();
			gprs.setPrintname(name);
			gprs.setMachine_code(sn);
			gprs.setMsign(key);
			AppData.getInstance(this).saveGPRS(gprs);
			showShort("保存成功");
			setResult(RESULT_OK);
			killAty();
		}
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}
}
