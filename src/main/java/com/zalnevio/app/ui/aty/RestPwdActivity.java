/*
 * Changes the logged-in store user's password, then forces a fresh login. resetPwd checks the
 * three fields and posts the old password, the new password and the user id with action id 116. On
 * success, the remembered account is cleared, the server message is shown and a one-button dialog
 * opens. Confirming that dialog calls resetApp, which wipes the stored user, exits the app and
 * opens LoginActivity.
 */
package com.zalnevio.app.ui.aty;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

/**
 * 修改密码
 */
@InjectLayer(R.layout.activity_restpwd)
public class RestPwdActivity extends BaseActivity implements LazyDialog.IXOneKeyDialog{
    @InjectView
    EditText et_pwd;
    @InjectView
    EditText et_newpwd;
    @InjectView
    EditText et_againpwd;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_tijiao;

    Dialog dialog;

    @Override
    public void Init() {
        super.Init();
        setTLayTitle("修改密码");
        setTLayLeft(R.drawable.fanhui);
    }


    private void resetPwd() {
        if (AppData.getInstance(this).getUser() == null) {
            showTips("您还未登录", 200);
        } else {
            // Inputs are trimmed, so a field of only spaces counts as empty.
            String pwdStr = et_pwd.getText().toString().trim();
            String newpwdStr = et_newpwd.getText().toString().trim();
            String againpwdStr = et_againpwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwdStr)) {
                showTips("请填写您的原密码", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(newpwdStr)) {
                showTips("请填写您的新密码", Toast.LENGTH_SHORT);
            } else if (!againpwdStr.equals(newpwdStr)) {
                showTips("两次输入的密码不一致", Toast.LENGTH_SHORT);
            } else {
                RequestParams params = new RequestParams();
                Urls.setAjaxParams(params, "Cas", "StoreChangePassword");
                params.addBodyParameter("password_new", newpwdStr);
                params.addBodyParameter("password", pwdStr);
                params.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
                httpPost("http://203.0.113.10:9090/api", params, 116);
            }
        }
    }

    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 116:
                // The remembered account is cleared as soon as the server accepts the change,
                // before the dialog is confirmed.
                AppData.getInstance(this).remembAccount(this, null);
                showShort(msg);
                showDialog();
                break;
            default:
                break;
        }
    }


    public void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_tijiao:
                resetPwd();
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }

    protected void showDialog() {
        // This activity is the dialog's listener, so its confirm button calls onOneKeyEnter.
        dialog = new LazyDialog(this, "提示", "密码修改成功，请重新登录", "确定", this);
        dialog.show();
    }

    @Override
    public void onOneKeyEnter() {
        resetApp();
    }

    /**
     * Clears the saved user and the remembered account before LoginActivity starts, so the next
     * login uses no stored credentials.
     */
    protected void resetApp() {
        AppData.getInstance(this).saveUser(null);
        AppData.getInstance(this).remembAccount(this, null);
        exitApp();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
