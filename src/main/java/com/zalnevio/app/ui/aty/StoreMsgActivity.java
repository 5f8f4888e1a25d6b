/*
 * Displays the store's profile and opens an editor screen for each field. Init sets the
 * business-status label from the logged-in user and requests the store info under action id 135.
 * callBackSwitch takes the first CaseInfo from the response, keeps it in the CaseInfo field and
 * fills the text views. Each row click passes that CaseInfo to its editor as the "caseinfo" extra.
 * When an editor started for a result returns RESULT_OK, onActivityResult requests the store info
 * again so the labels show the saved values.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.CaseInfo;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.List;

/**
 * 店铺信息
 *
 */
@InjectLayer(R.layout.aty_storemsg)
public class StoreMsgActivity extends BaseActivity {

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    RelativeLayout rel_notice, rel_phone, rel_business_hours, rel_reserve, rel_send_hours, rel_updataaddress;
    @InjectView
    TextView tv_username, tv_address, tv_time, tv_send_time, tv_phone, tv_notice, tv_reserve;
    /**
     * This field is null until the first 135 response arrives; if a row is tapped before then, its
     * editor receives a null extra.
     */
    CaseInfo CaseInfo;
    @Override
    public void Init() {
        super.Init();
        setTLayTitle("店铺信息");
        setTLayLeft(R.drawable.fanhui);
        initdata();
        getStoremsg();
    }

    private void initdata() {
        if (AppData.getInstance(this).getUser() != null) {
            // A value of 0 shows the open label and 1 the closed label; any other value leaves
            // tv_reserve as laid out.
            if (AppData.getInstance(this).getUser().getIs_out_business() == 0) {
                Lazy_Tools.setText(tv_reserve, "营业中");
            } else if (AppData.getInstance(this).getUser().getIs_out_business() == 1) {
                Lazy_Tools.setText(tv_reserve, "未营业");
            }
        }
    }

    /**
     * 店铺信息
     */
    private void getStoremsg() {
        RequestParams paream = new RequestParams();
        // The store id comes from the logged-in user in AppData, so a user must be present.
        paream.addBodyParameter("store_id", AppData.getInstance(this)
                .getUser().getStore_id());
        Urls.setAjaxParams(paream, "Store",
                "Cate_CateInfo");
        httpPost("http://203.0.113.10:9090/api", paream, 135);
    }

    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 135:
                // The whole data payload is parsed as a list of CaseInfo and only its first entry
                // is used. An empty or unparsable list leaves both the views and the field
                // unchanged.
                List<CaseInfo> mDatas = Lazy_Json.getObjects(data, CaseInfo.class);
                if (mDatas != null && !mDatas.isEmpty()) {
                    CaseInfo = mDatas.get(0);
                    Lazy_Tools.setText(tv_username, mDatas.get(0).getStore_name());
                    Lazy_Tools.setText(tv_address, mDatas.get(0).getAddress());
                    Lazy_Tools.setText(tv_time, mDatas.get(0).getBusiness_time1());
                    Lazy_Tools.setText(tv_phone, mDatas.get(0).getTel());
                    Lazy_Tools.setText(tv_notice, mDatas.get(0).getMessage());
                    Lazy_Tools.setText(tv_send_time, mDatas.get(0).getLastPtime());
                }
                return;
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.rel_updataaddress://店铺地址
                Intent intent_addr = new Intent(this, UpdataAddressActivity.class);
                intent_addr.putExtra("caseinfo", CaseInfo);
                startActivityForResult(intent_addr, 100);
                break;
            case R.id.rel_business_hours://修改营业时间
                Intent intent_time = new Intent(this, ResetTimeActivity.class);
                intent_time.putExtra("caseinfo", CaseInfo);
                // Business hours and last delivery time both use request code 103, and
                // onActivityResult reloads for either one.
                startActivityForResult(intent_time, 103);
                break;
            case R.id.rel_send_hours://最后配送时间
                Intent intent_sende_time = new Intent(this, ResetSendTimeActivity.class);
                intent_sende_time.putExtra("caseinfo", CaseInfo);
                startActivityForResult(intent_sende_time, 103);
                break;
            case R.id.rel_phone://订餐电话
                Intent intents = new Intent(this, SettingPhoneActivity.class);
                intents.putExtra("caseinfo", CaseInfo);
                startActivityForResult(intents, 101);
                break;
            case R.id.rel_notice://营销提示

                Intent intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("caseinfo", CaseInfo);
                startActivityForResult(intent, 102);
                break;
            case R.id.rel_reserve:
                Intent intent_rest = new Intent(this, ResterveActivity.class);
                intent_rest.putExtra("caseinfo", CaseInfo);
                // This screen is started without a result, so returning from it does not reload
                // the store info.
                startActivity(intent_rest);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listed request code reloads the same store info. A cancelled editor returns no
        // RESULT_OK and so triggers no reload.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 100:

                    getStoremsg();
                    break;
                case 101:
                    getStoremsg();
                    break;
                case 102:
                case 103:
                    getStoremsg();
                    break;

            }
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }

}
