/*
 * Collects free-text feedback and posts it with the logged-in user's id under action id 84, then
 * shows a thank-you tip and closes once the reply arrives. The submit button routes through Click
 * to feedback, which checks login first and then that the content is not empty.
 */
package com.zalnevio.app.ui.aty;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

/**
 * 意见反馈Activity
 * 
 */
@InjectLayer(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

	@InjectView
	EditText et_content;
	
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
	Button btn_sub;
	
	@Override
	public void Init() {
		super.Init();
		setTLayTitle("意见反馈");
		setTLayLeft(R.drawable.fanhui);	
	}
	
	private void feedback() {
		String content = et_content.getText().toString().trim();
		// The login check comes first, so getUser() is known to be non-null when userid is read
		// below.
		if (AppData.getInstance(this).getUser() == null) {
			showTips("您还未登录",200);
			return;
		}
		// Content is trimmed first, so whitespace-only input counts as empty.
		if(TextUtils.isEmpty(content)){
			showTips("请填写内容",200);
			return;
		}
		
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_Feedback");
		params.addBodyParameter("body", content);
		params.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
		httpPost("http://203.0.113.10:9090/api", params, 84);
	}
	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 84:
			showTips("您的反馈已经提交，感谢您的反馈",200);
			// The activity closes straight after the tip is requested.
			killAty();
			break;
		default:
			break;
		}
	}
	
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_sub:// 提交
			feedback();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

}
