/*
 * Shows the store management menu, where each row opens another screen. Two status labels are
 * refreshed on every resume: whether the store is open, read from the saved user, and whether the
 * saved Bluetooth printer can be connected. The business-status screen is started for a result,
 * and a RESULT_OK reply with request code 109 refreshes the labels again.
 */
package com.zalnevio.app.ui.frag;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.base.BaseFragment;
import com.zalnevio.app.print.BluetoothTools;
import com.zalnevio.app.ui.aty.FoodListActivity;
import com.zalnevio.app.ui.aty.OrderCuntActivity;
import com.zalnevio.app.ui.aty.PingJiaActivity;
import com.zalnevio.app.ui.aty.ResetStatusActivity;
import com.zalnevio.app.ui.aty.SettingPrinterActivity;
import com.zalnevio.app.ui.aty.StoreMsgActivity;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

public class ManageFrag extends BaseFragment{

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_order_manager;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_busniss_status;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_setting;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_preview;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_dishes_manager;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_store_msg;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	RelativeLayout rel_commont;
	@InjectView
	TextView tv_printer_status, tv_busniss_status;

	/**
	 * Created in Init and used by initdata on each resume to check Bluetooth and connect the
	 * printer.
	 */
	BluetoothTools bluetoothTools;
	
	@Override
	protected int InitLayer() {
		return R.layout.frag_manager;
	}

	private void initdata(){
		// Only the values 0 and 1 change the label; any other value leaves the text it already
		// had.
		if(AppData.getInstance(getActivity()).getUser().
				getIs_out_business()==0){
			tv_busniss_status.setText("营业中");
			tv_busniss_status.setTextColor(Color.RED);
		}else if(AppData.getInstance(getActivity()).getUser().
				getIs_out_business()==1){
			tv_busniss_status.setText("未营业");
			tv_busniss_status.setTextColor(Color.BLACK);
		}
		String addr=AppData.getInstance(
				getActivity()).readBluetooth(getActivity());
		boolean isOpen=bluetoothTools.isOpen();
		// If Bluetooth is off or no printer address is saved, the label shows not connected and no
		// connection is tried.
		if( !isOpen||addr==null||"".equals(addr)){
			tv_printer_status.setText("未连接");
			tv_printer_status.setTextColor(Color.BLACK);
			return;
		}
		BluetoothDevice	device=bluetoothTools.getDevice(addr);
		// Connects on every resume, so the label shows whether the connection works now, not just
		// whether an address is saved.
		boolean isConn=bluetoothTools.connect(device);
		if(!isConn){
			tv_printer_status.setText("未连接");
			tv_printer_status.setTextColor(Color.BLACK);
			return ;
		}
		tv_printer_status.setText("已连接");
		tv_printer_status.setTextColor(Color.RED);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initdata();
	}
	@Override
	public void Init() {
		super.Init();
		setTLayTitle("管理");
		bluetoothTools = new BluetoothTools(getActivity());
	}

	public void Click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rel_order_manager:// 管理订单
			Intent Orderintent = new Intent(getActivity(),
					OrderCuntActivity.class);
			startActivity(Orderintent);
			break;
		case R.id.rel_busniss_status:// 设置营业状态
			Intent intent_states = new Intent(getActivity(),
					ResetStatusActivity.class);
			// Request code 109 is matched in onActivityResult to refresh the labels after the
			// status screen returns.
			startActivityForResult(intent_states,109);
			break;
		case R.id.rel_store_msg:// 门店信息
			 intent = new Intent(getActivity(),
					StoreMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_dishes_manager:// 菜款管理
			Intent food_list = new Intent(getActivity(),
					FoodListActivity.class);
			startActivity(food_list);
			break;
		// Opens the same food list screen as dish management.
		case R.id.rel_preview:// 小二预览
			Intent intents = new Intent(getActivity(),
					FoodListActivity.class);
			startActivity(intents);
			break;
		case R.id.rel_setting:  //蓝牙打印机设置
			Intent intent_set = new Intent(getActivity(),
			              SettingPrinterActivity.class);
             startActivity(intent_set);

			
			break;
		case R.id.rel_commont: //  评价
			Intent commentintent = new Intent(getActivity(),
					PingJiaActivity.class);
			startActivity(commentintent);
			
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This extra refresh runs only for RESULT_OK with code 109; onResume runs initdata as
		// well.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 109:
				initdata();
				break;
			}
		}
	}
	
}
