/*
 * Edits the store's order phone number. Init reads the CaseInfo passed as the "caseinfo" extra and
 * pre-fills the field with its current number. Saving trims the input, rejects an empty value, and
 * posts the number with the store id under action id 133. When that callback arrives, it shows a
 * success message, sets RESULT_OK so the caller can reload, and closes.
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

/**
 * 设置接单电话
 *
 */
@InjectLayer(R.layout.aty_setting_phone)
public class SettingPhoneActivity extends BaseActivity {

    @InjectView
    EditText et_phone;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_save;
    String phone;
    /**
     * This field shares its type's name; where CaseInfo is used as a value inside this class, it
     * means the field. The caller must supply it, because initdata reads it directly.
     */
    CaseInfo CaseInfo;
    @Override
    public void Init() {
        super.Init();
        setTLayTitle("修改订餐电话");
        setTLayLeft(R.drawable.fanhui);
        CaseInfo = (CaseInfo) getIntent().getSerializableExtra("caseinfo");
        initdata();
    }

    private void initdata() {
        Lazy_Tools.setText(et_phone, CaseInfo.getTel());
    }


    /**
     * The parameter named address carries the trimmed phone number from et_phone.
     */
    private void savePhone(String address) {
        RequestParams paream = new RequestParams();
        paream.addBodyParameter("store_id", AppData.getInstance(this)
                .getUser().getStore_id());
        paream.addBodyParameter("tel", address);
        Urls.setAjaxParams(paream, "Store",
                "Cate_CateTelSaveT");
        httpPost("http://203.0.113.10:9090/api", paream, 133);
    }

    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            // Reaching this case counts as a successful save; the response data is not read.
            case 133:
                showShort("订餐电话修改成功");
                setResult(RESULT_OK);
                killAty();
                break;
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                phone = et_phone.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    showShort("请填写联系电话");
                } else {
                    savePhone(phone);
                }
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }
}
