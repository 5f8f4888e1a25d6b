/*
 * Offers an on/off choice for whether reservations are allowed. Tapping either row shows that
 * row's image and hides the other one. The choice is held only in which image is visible.
 */
package com.zalnevio.app.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

@InjectLayer(R.layout.aty_reserve)
public class ResterveActivity extends BaseActivity {

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    RelativeLayout rel_reserve_on;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    RelativeLayout rel_reserve_off;

    @InjectView
    ImageView iv_reserve_on;
    @InjectView
    ImageView iv_reserve_off;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_save;

    @Override
    public void Init() {
        super.Init();
        setTLayTitle("能否预定");
        setTLayLeft(R.drawable.fanhui);
    }

    /**
     * After either tap, exactly one of the two images is visible.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.rel_reserve_on:
                iv_reserve_on.setVisibility(View.VISIBLE);
                iv_reserve_off.setVisibility(View.GONE);
                break;
            case R.id.rel_reserve_off:
                iv_reserve_on.setVisibility(View.GONE);
                iv_reserve_off.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }
}
