/*
 * Shows the configured printers and links to the Bluetooth and GPRS setup screens. On start it
 * reads the remembered Bluetooth address from AppData. If Bluetooth is on and that address
 * resolves to a device that connects, the device is listed. A device picked in SetBluePrient comes
 * back through onActivityResult under request code 111 and is shown the same way. notifyView also
 * saves the shown device's address, so the next launch tries that device again. onResume shows the
 * GPRS printer name whenever AppData holds a GPRS entry.
 */
package com.zalnevio.app.ui.aty;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.GPRS;
import com.zalnevio.app.print.BluetoothTools;
import com.zalnevio.app.widget.BMListView;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打印机设置
 */
@InjectLayer(R.layout.aty_setprinter)
public class SettingPrinterActivity extends BaseActivity {

    @InjectView
    BMListView lv_gprs;
    @InjectView
    BMListView lv_blue;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    RelativeLayout rel_blue_prient;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    RelativeLayout rel_gprsprient;

    BluetoothTools mBluetoothTools;
    /**
     * Set either from the remembered address or from the picker result. notifyView reads its name
     * and address, so it must be non-null before that call.
     */
    BluetoothDevice device;
    @InjectView
    LinearLayout not_msg, lay_lv;

    @Override
    public void Init() {
        super.Init();
        setTLayTitle("设置打印机");
        setTLayLeft(R.drawable.fanhui);
        mBluetoothTools = new BluetoothTools(this);
        String addr = AppData.getInstance(this).readBluetooth(this);
        boolean isOpen = mBluetoothTools.isOpen();
        // A connection is tried only when Bluetooth is on and a non-empty address was saved;
        // otherwise the layout is left as inflated.
        if (isOpen && addr != null && !"".equals(addr)) {
            device = mBluetoothTools.getDevice(addr);
            if (device != null) {
                // The device is looked up again by address for the connect call, and it is shown
                // only if the connect succeeds.
                boolean connected = mBluetoothTools.connect(mBluetoothTools.getDevice(addr));
                if (connected) {
                    notifyView();
                }
            }
        }
    }


    public void Click(View v) {
        switch (v.getId()) {
            case R.id.rel_gprsprient:
                Intent intent = new Intent(this, SetGprsActivity.class);
                startActivity(intent);

                break;
            case R.id.rel_blue_prient:
                Intent intents = new Intent(this, SetBluePrient.class);
                // Request code 111 is matched in onActivityResult to receive the chosen device.
                startActivityForResult(intents, 111);
                break;
        }
    }


    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // A device returned from the picker is shown without a connect attempt here.
            device = data.getParcelableExtra("key");
            if (device != null) {
                notifyView();
            }
        }
    }


    /**
     * 显示打印机
     */
    private void notifyView() {
        // Hides the no-printer message and shows the list area. The Bluetooth list always holds a
        // single row, for the current device.
        not_msg.setVisibility(View.GONE);
        lay_lv.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, Object>> deviceMap = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceName", device.getName());
        deviceMap.add(map);

        String[] from = {"deviceName"};
        int[] to = {R.id.device_name};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, deviceMap, R.layout.bonddevice_item, from, to);
        lv_blue.setAdapter(simpleAdapter);
        // Saving the address here lets Init find and connect to this printer on the next launch.
        AppData.getInstance(this).remembBluetooth(this, device.getAddress());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a GPRS printer set up in SetGprsActivity appears when the
        // user returns from it.
        GPRS gprs = AppData.getInstance(this).getGPRS();
        if (gprs != null) {
            notifyGprsView();
        }
    }

    private void notifyGprsView() {
        not_msg.setVisibility(View.GONE);
        lay_lv.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, Object>> deviceMap = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceName", AppData.getInstance(this).getGPRS().getPrintname());
        deviceMap.add(map);

        String[] from = {"deviceName"};
        int[] to = {R.id.device_name};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, deviceMap, R.layout.bonddevice_item, from, to);
        lv_gprs.setAdapter(simpleAdapter);

    }
}
