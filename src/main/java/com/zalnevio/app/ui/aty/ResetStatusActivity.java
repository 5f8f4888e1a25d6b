/*
 * Shows and toggles the store's open/closed state, which is held in the cached user record from
 * AppData. setStatus reads the business time and the is_out_business flag, using 0 for open and 1
 * for closed, going by its labels. The button posts the opposite flag with action id 112. When the
 * reply arrives, the cached flag is flipped, saved and redisplayed. Both the title back button and
 * the hardware back key set RESULT_OK before closing.
 */
package com.zalnevio.app.ui.aty;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Tools;

@InjectLayer(R.layout.aty_reststate)
public class ResetStatusActivity extends BaseActivity {

    @InjectView
    TextView tv_msg;

    @InjectView
    TextView tv_status;
    @InjectView
    TextView tv_time;

    @InjectView
    ImageView iv_store;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_close;

    @Override
    public void Init() {
        super.Init();
        setTLayTitle("修改营业状态");
        setTLayLeft(R.drawable.fanhui);
        setStatus();
    }

    private void setStatus() {
        // Assumes a logged-in user, because getUser() is dereferenced directly. A null or empty
        // business time is shown as "--:--".
        String time = AppData.getInstance(this).getUser().getStore_business_time();
        Lazy_Tools.setText(tv_time, time == null || "".equals(time) ? "--:--" : time);

        // A flag other than 0 or 1 leaves the status and button text unchanged.
        if (AppData.getInstance(this).getUser().getIs_out_business() == 0) {
            Lazy_Tools.setText(tv_status, "餐厅营业中");
            Lazy_Tools.setText(btn_close, "关闭餐厅");
        } else if (AppData.getInstance(this).getUser().getIs_out_business() == 1) {
            Lazy_Tools.setText(tv_status, "店铺打烊");
            Lazy_Tools.setText(btn_close, "打开餐厅");
        }
    }

    private void updateStatus(String isOutBusiness) {
        if (AppData.getInstance(this).getUser() == null) {
            showTips("您还未登录", 200);
        } else {
            RequestParams params = new RequestParams();
            Urls.setAjaxParams(params, "Store", "Cate_WM_IsOutBusiness");
            params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
            params.addBodyParameter("is_out_business", isOutBusiness);
            httpPost("http://203.0.113.10:9090/api", params, 112);
        }
    }


    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 112:
                // The reply data is not read. The cached flag is inverted locally, which matches
                // what Click sent, because Click also derived its value from this same cached
                // flag.
                UserInfo userInfo = AppData.getInstance(this).getUser();
                if (AppData.getInstance(this).getUser().getIs_out_business() == 0) {
                    userInfo.setIs_out_business(1);
                    AppData.getInstance(this).saveUser(userInfo);
                } else if (AppData.getInstance(this).getUser().getIs_out_business() == 1) {
                    userInfo.setIs_out_business(0);
                    AppData.getInstance(this).saveUser(userInfo);
                }
                setStatus();
                break;
            default:
                break;
        }
    }


    public void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // An open store (0) sends "1" to close it; a closed store (1) sends "0" to open
                // it.
                if (AppData.getInstance(this).getUser().getIs_out_business() == 0) {
                    updateStatus("1");
                } else if (AppData.getInstance(this).getUser().getIs_out_business() == 1) {
                    updateStatus("0");
                }
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        setResult(Activity.RESULT_OK);
        killAty();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, so the caller gets RESULT_OK here as it does from the
        // title button.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        setResult(Activity.RESULT_OK);
        killAty();
        return true;
    }
}
