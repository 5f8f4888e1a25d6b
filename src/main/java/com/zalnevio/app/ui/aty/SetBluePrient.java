/*
 * Lets the user pick a Bluetooth printer. Depending on the adapter state it shows either an
 * open-Bluetooth panel or the device panel, and it starts a scan on request. Scan results arrive
 * through IXAddBluetoothDevices, which stores the bonded and unbonded lists and rebuilds both
 * ListViews. Tapping an unbonded device tries to pair it and, on success, moves it to the bonded
 * list. Tapping a bonded device returns it to the caller as the parcelable extra "key" with
 * RESULT_OK and closes the screen.
 */
package com.zalnevio.app.ui.aty;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.print.BluetoothTools;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

@InjectLayer(R.layout.aty_setblueprient)
public class SetBluePrient extends BaseActivity implements
        BluetoothTools.IXBluetoothListener {


    @InjectView
    ListView lv_unbond;
    @InjectView
    ListView lv_bond;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    LinearLayout ll_search;

    @InjectView
    LinearLayout ll_unOpen;
    @InjectView
    RelativeLayout rl_open;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_open;

    /**
     * Created in Init with this activity registered as its listener, so state changes and scan
     * results come back through the IX callbacks.
     */
    BluetoothTools mBluetoothTools;

    /**
     * Both lists stay null until the first IXAddBluetoothDevices call, which replaces them with
     * the lists it receives. The click handlers index into them by row position.
     */
    private ArrayList<BluetoothDevice> unbondDevices = null;

    private ArrayList<BluetoothDevice> bondDevices = null;


    @Override
    public void Init() {
        super.Init();
        setTLayTitle("添加打印机");
        setTLayLeft(R.drawable.fanhui);
        setTLayRight("帮助");

        mBluetoothTools = new BluetoothTools(this);
        mBluetoothTools.setBluetoothListener(this);
        // Both panels are hidden first so that the check below makes exactly one of them visible.
        rl_open.setVisibility(View.GONE);
        ll_unOpen.setVisibility(View.GONE);

        if (mBluetoothTools.isOpen()) {
            rl_open.setVisibility(View.VISIBLE);
        } else {
            ll_unOpen.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both ll_search and btn_open route their clicks here through the injected OnClick binders.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                mBluetoothTools.searchDevices();
                break;
            case R.id.btn_open:
                mBluetoothTools.openBluetooth(this);
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }

    @Override
    protected void OnTitleRightClick() {
        super.OnTitleRightClick();
    }

    @Override
    public void IXBluetoothState(boolean isOpend) {
        // Keeps exactly one of the two panels visible, matching the reported Bluetooth state.
        if (isOpend) {
            ll_unOpen.setVisibility(View.GONE);
            rl_open.setVisibility(View.VISIBLE);
        } else {
            rl_open.setVisibility(View.GONE);
            ll_unOpen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void IXAddBluetoothDevices(ArrayList<BluetoothDevice> unbonds,
                                      ArrayList<BluetoothDevice> bonds) {
        this.unbondDevices = unbonds;
        this.bondDevices = bonds;
        // Both views are rebuilt from scratch, so each new scan result fully replaces what was
        // shown.
        addBondDevicesToListView();
        addUnbondDevicesToListView();
    }

    /*显示已配对设备*/
    private void addBondDevicesToListView() {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        int count = bondDevices.size();
        System.out.println("已绑定设备数量：" + count);
        // Row i maps to bondDevices.get(i), and the click listener relies on this to find the
        // tapped device.
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceName", bondDevices.get(i).getName());
            data.add(map);
        }
        String[] from = {"deviceName"};
        int[] to = {R.id.device_name};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.bonddevice_item, from, to);
        lv_bond.setAdapter(simpleAdapter);
        lv_bond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                BluetoothDevice device = bondDevices.get(position);
                Intent intent = new Intent(SetBluePrient.this, SettingPrinterActivity.class);
                // BluetoothDevice is Parcelable, so the caller reads it back with
                // getParcelableExtra("key").
                intent.putExtra("key", device);
                setResult(RESULT_OK, intent);
                killAty();
            }
        });
    }

    /*添加未配对的设备*/
    private void addUnbondDevicesToListView() {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        int count = unbondDevices.size();
        System.out.println("未绑定设备数量：" + count);
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("deviceName", unbondDevices.get(i).getName());
            data.add(map);
        }
        String[] from = {"deviceName"};
        int[] to = {R.id.undevice_name};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.unbonddevice_item, from, to);
        lv_unbond.setAdapter(simpleAdapter);
        lv_unbond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // createBond is looked up by reflection and invoked on the tapped device. A
                    // false result and any thrown exception both show the same pairing-failed
                    // message.
                    Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                    if (!(Boolean) createBondMethod.invoke(unbondDevices.get(position))) {
                        showShort("配对失败！");
                        return;
                    }
                    // On success the device moves from the unbonded list to the bonded one. Both
                    // views are rebuilt so that row positions match the lists again.
                    bondDevices.add(unbondDevices.get(position));
                    unbondDevices.remove(position);
                    addBondDevicesToListView();
                    addUnbondDevicesToListView();
                } catch (Exception e) {
                    showShort("配对失败！");
                }
            }
        });
    }
}
