/*
 * Edits the store's notice text with a 120-character cap and posts it with tag 134. The starting
 * text comes from a serialized CaseInfo extra, and a watcher keeps the counter current and cuts
 * longer input. Saving rejects blank text, and a successful reply sets RESULT_OK and closes the
 * screen.
 */
package com.zalnevio.app.ui.aty;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/*
 * 修改公告activity
 */
@InjectLayer(R.layout.aty_notice)
public class NoticeActivity extends BaseActivity {
	@InjectView
	EditText ed_notice; // 公告
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	Button btn_save; // 保存
	@InjectView
	TextView tv_size; // 长度数

	CaseInfo CaseInfo;
	String notice;

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("餐厅公告"); // title
		setTLayLeft(R.drawable.fanhui); // left image view
		// May be null when the extra is absent; initdata then leaves the field empty.
		CaseInfo = (CaseInfo) getIntent().getSerializableExtra("caseinfo");
		initdata();
	}

	private void initdata() {
		if (CaseInfo != null) {
			Lazy_Tools.setText(ed_notice, CaseInfo.getMessage());
		}
		// The watcher is added after the initial text is set, so filling the field does not
		// trigger it and tv_size updates only from the first edit on.
		ed_notice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = ed_notice.getText();
				int len = editable.length();
				tv_size.setText("(" + editable.length() + "/120)");
				// Input past 120 is cut to its first 120 characters; pasting up to 125 characters
				// with the cursor at 125 leaves 120 characters and moves the cursor to 120.
				if (len > 120) {
					Toast.makeText(NoticeActivity.this, "最多120个字符", Toast.LENGTH_SHORT)
							.show();
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 120);
					// setText re-enters this watcher, but the text is then 120 long, so the cut is
					// not repeated.
					ed_notice.setText(newStr);
					// setText replaces the Editable, so the new one is fetched; a cursor before
					// the cut keeps its place, and one past the new end is clamped to it.
					editable = ed_notice.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void saveNotice(String notice) {
		RequestParams paream = new RequestParams();
		paream.addBodyParameter("store_id", AppData
				.getInstance(NoticeActivity.this).getUser().getStore_id());
		paream.addBodyParameter("message", notice);
		Urls.setAjaxParams(paream, "Store", "Cate_CateMessageSaveT");
		httpPost("http://203.0.113.10:9090/api", paream, 134);
	}

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 134:
			showShort("公告已修改");
			// RESULT_OK tells the caller the notice changed.
			setResult(RESULT_OK);
			killAty();
			break;
		default:
			break;
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_save: // 保存
			// The trimmed text is both checked and sent, so leading and trailing spaces are not
			// saved.
			notice = ed_notice.getText().toString().trim();
			if (StringUtil.isEmpty(notice)) {
				showShort("公告内容为空");
				return;
			}

			saveNotice(notice);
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
