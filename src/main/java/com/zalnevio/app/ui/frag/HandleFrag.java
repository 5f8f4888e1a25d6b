/*
 * Lists the store's processed orders page by page, filtered by a radio group, and runs the
 * per-order actions the list adapter reports: confirm a refund, set status 5, reject with a
 * reason, call the customer, or print by Bluetooth or GPRS. Each server request carries an action
 * id, and callBackSwitch picks the reply handling from it, while onNetSuccess handles the GPRS
 * print reply itself. onLazyAdpListener saves the chosen order and row index in currInfo and
 * position, which the later dialog callbacks and reply handlers read. A pull-down refresh or a
 * filter change resets the paging state in PAGE_NUM and TOTAL_NUM.
 */
package com.zalnevio.app.ui.frag;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.OrderAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseFragment;
import com.zalnevio.app.bean.GPRS;
import com.zalnevio.app.bean.OrderInfo;
import com.zalnevio.app.bean.bese.ResponseEntry;
import com.zalnevio.app.print.BluetoothTools;
import com.zalnevio.app.ui.aty.SearchActivity;
import com.zalnevio.app.ui.aty.SettingPrinterActivity;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.app.widget.LazyPrintDialog;
import com.zalnevio.app.widget.LazyWXDialog;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.ArrayList;
import java.util.List;

public class HandleFrag extends BaseFragment implements RadioGroup.OnCheckedChangeListener,LazyAdapter.ILazyAdpListener,LazyDialog.IXTwoKeyDialog,LazyWXDialog.IXWXEdtKeyDialog,LazyPrintDialog.IXPrintKeyDialog {

	@InjectView
	ListView lv_content;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	TextView empty;
	@InjectView
	AbPullToRefreshView merch_refreshview;
	@InjectView
	RadioGroup order_type;

	private OrderAdapter mAdapter;
	
	/**
	 * These filter codes are sent as the "type" parameter. ORDER_TYPE holds the code picked in the
	 * radio group and starts as all orders.
	 */
	private int ORDER_ALL = 0;
	private int ORDER_BOOK = 1;
	private int ORDER_REFUND = 2;
	private int ORDER_TODAY = 3;
	private int ORDER_TYPE = ORDER_ALL;
	
	/**
	 * PAGE_NUM is the 1-based page last requested. TOTAL_NUM stays 0 until an empty page arrives,
	 * then holds that page number, which onFooterLoad treats as the end.
	 */
	private int PAGE_NUM = 1;
	private int TOTAL_NUM = 0;

	List<OrderInfo> mOrderInfos = new ArrayList<OrderInfo>();
	OrderInfo currInfo;
	/**
	 * Adapter row index of the order last acted on; the success replies for ids 102, 143 and 144
	 * remove the list entry at this index.
	 */
	int position;
	
	@Override
	protected int InitLayer() {
		return R.layout.frag_handle;
	}
	
	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}
	
	
	public void Click(View v) {
		switch (v.getId()) {
		// Tapping the empty view requests the current page again with the loading indicator shown.
		case R.id.empty:
			getOrderList(true);
			break;
		}
	}
	
	@Override
	public void Init() {
		super.Init();
		setTLayLeft(R.drawable.ic_search_while);
		setTLayTitle("已处理订单");
		lv_content.setEmptyView(empty);
		order_type.setOnCheckedChangeListener(this);
		setAbPullToRefresh(merch_refreshview);
		mAdapter = new OrderAdapter(getActivity(), mOrderInfos,OrderAdapter.ALL);
		mAdapter.setAdpListener(this);
		lv_content.setAdapter(mAdapter);
		mBluetoothTools = new BluetoothTools(getActivity());
		getOrderList(true);
	}

	private void getOrderList(boolean isShow) {
		if (isShow) {
			showLoading();
		}
		RequestParams params=new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_WM_ListAdminCategory");
		// Pages hold 10 orders each, and p is the 1-based page number.
		params.addBodyParameter("psize", String.valueOf(10));
		params.addBodyParameter("p", String.valueOf(PAGE_NUM));
		params.addBodyParameter("type", String.valueOf(ORDER_TYPE));
		params.addBodyParameter("store_id", AppData.getInstance(getActivity())
				.getUser().getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 107);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		// Ends the pull animation on failure, as callBackSwitch does on a reply.
		stopAbPullToRefresh(merch_refreshview);
		super.onNetFail(isNetWork, err, actionId);
	}
	
	@Override
	protected void callBackSwitch(ResponseEntry response, int actionId) {
		stopAbPullToRefresh(merch_refreshview);
		super.callBackSwitch(response, actionId);
		switch (actionId) {
		case 102:
			// A status of 1 skips the success handling and leaves the row in place.
			if (response.getStatus() == 1)
				break;
			showTips("订单处理成功", 200);
			// Uses the row index saved in onLazyAdpListener when the action started.
			mOrderInfos.remove(position);
			mAdapter.notifyDataSetChanged();
			break;
		case 107:
			stopAbPullToRefresh(merch_refreshview);
			// Status 1 is treated as an empty page, which notifyView also takes as the end of
			// paging.
			if (response.getStatus() == 1) {
				notifyView(new ArrayList<OrderInfo>());
				break;
			}
			// Orders are parsed from the "list" field of the data. A null parse result is also
			// treated as an empty page.
			List<OrderInfo> list = Lazy_Json.getObjects(
					Lazy_Json.getString(response.getData(), "list"),
					OrderInfo.class);
			if (list == null) {
				notifyView(new ArrayList<OrderInfo>());
				break;
			}
			notifyView(list);
			break;
		case 143:
			if (response.getStatus() == 1)
				break;
			showTips("订单处理成功", 200);
			mOrderInfos.remove(position);
			mAdapter.notifyDataSetChanged();
			break;
		case 144:
			if (response.getStatus() == 1)
				break;
			showTips("订单处理成功", 200);
			mOrderInfos.remove(position);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void notifyView(List<OrderInfo> list) {
		// Page 1 replaces the list and later pages append to it. An empty page sets TOTAL_NUM to
		// the current page; for example, an empty page 4 sets TOTAL_NUM to 4, so the next footer
		// load shows the last-page tip instead of asking for page 5.
		if (PAGE_NUM == 1) {
			mOrderInfos.clear();
		}
		if (list == null || list.size() == 0) {
			TOTAL_NUM = PAGE_NUM;
		} else {
			mOrderInfos.addAll(list);
		}
		mAdapter.setDataList(mOrderInfos);
		mAdapter.setFlag(ORDER_TYPE);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		super.onHeaderRefresh(view);
		PAGE_NUM = 1;
		TOTAL_NUM = 0;
		getOrderList(false);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		super.onFooterLoad(view);
		// Before the end is known TOTAL_NUM is 0, which a page number of at least 1 never equals,
		// so loading continues.
		if (PAGE_NUM == TOTAL_NUM) {
			stopAbPullToRefresh(merch_refreshview);
			showTips("已经是最后一页...", 200);
			return;
		}
		PAGE_NUM++;
		getOrderList(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.all:
			ORDER_TYPE = ORDER_ALL;
			break;
		case R.id.book:
			ORDER_TYPE = ORDER_BOOK;
			break;
		case R.id.refund:
			ORDER_TYPE = ORDER_REFUND;
			break;
		case R.id.today:
			ORDER_TYPE = ORDER_TODAY;
			break;
		}
		// A new filter restarts at page 1 and drops any end found under the old filter.
		PAGE_NUM = 1;
		TOTAL_NUM = 0;
		getOrderList(true);
	}
	@Override
	public void onLazyAdpListener(int flag, int index, Object obj) {
		RequestParams params;
		final OrderInfo info = (OrderInfo) obj;
		currInfo = info;
		// Saved for the dialogs and reply handlers that run after this method returns.
		position=index;
		currInfo = info;
		if (flag == OrderAdapter.UNREFUND) {
			params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_WM_ChangeOrderStatusT");
			params.addBodyParameter("order_id", info.getOrder_id());
			// Order status 5 is sent with action id 144, and a successful reply removes the row.
			params.addBodyParameter("order_status", "5");
			httpPost("http://203.0.113.10:9090/api", params, 144);
		}else if(flag==OrderAdapter.NULL){//拒单
			LazyWXDialog dialog=new LazyWXDialog(getActivity(), "请填写拒单理由", "确定", "取消", this);
			dialog.show();
		}else if(flag==OrderAdapter.PRINT){//打印
			LazyPrintDialog printDialog=new LazyPrintDialog(getActivity(), this);
			printDialog.show();
		}else if (flag == OrderAdapter.REFUND) {// 同意退单
			params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_WM_ConfirmRefund");
			params.addBodyParameter("order_id", info.getOrder_id());
			params.addBodyParameter("store_id", AppData.getInstance(getActivity()).getUser().getStore_id());
			httpPost("http://203.0.113.10:9090/api", params, 143);
		} else if (flag == OrderAdapter.PHONE) {// 电话
			// On confirm, onTwoKeyEnter dials the number of currInfo, which was set above.
			LazyDialog dialog =new LazyDialog(getActivity(),"联系收餐人","TEL:"+info.getPre_tel(),"拨号","取消",this);
			dialog.show();
		}
	}

	@Override
	public void onTwoKeyEnter() {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + currInfo.getPre_tel()));
		startActivity(intent);
	}
	
	@Override
	public void onTwoKeyCancel() {
		
	}

	
	@Override
	public void onWXEdtKeyEnter(String contentStr) {
		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_StoreCancelOrder");
		params.addBodyParameter("order_number", currInfo.getOrder_number());
		params.addBodyParameter("refuse_reason", (contentStr == null ? ""
				: contentStr));
		params.addBodyParameter("userid", AppData.getInstance(getActivity())
				.getUser().getUserid());
		params.addBodyParameter("store_id", AppData.getInstance(getActivity())
				.getUser().getStore_id());
		// Action id 102 means a successful reply removes the row at position.
		httpPost("http://203.0.113.10:9090/api", params, 102);
	}
	
	@Override
	public void onPrintKeyOne() {
		String addr=AppData.getInstance(getActivity()).readBluetooth(getActivity());
		// With no saved printer address, the user goes to printer settings instead of printing.
		if(addr==null||"".equals(addr)){
			showShort("蓝牙打印机未连接");
			Intent i=new Intent(getActivity(), SettingPrinterActivity.class);
			startActivity(i);
			return;
		}
		device=mBluetoothTools.getDevice(addr);
		// Prints only when the saved device is found and the connection succeeds. Either failure
		// falls through to the same prompt and settings screen.
		if(device!=null&&mBluetoothTools.connect(device)){
			mBluetoothTools.print(currInfo);
			return;
		}
		showShort("蓝牙打印机未连接");
		Intent i=new Intent(getActivity(), SettingPrinterActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onPrintKeyTwo() {
		GPRS gprs = AppData.getInstance(getActivity()).getGPRS();
		if (gprs == null) {
			showShort("GPRS打印机未连接");
			Intent i = new Intent(getActivity(), SettingPrinterActivity.class);
			startActivity(i);
			return;
		}
		// The same millisecond timestamp is sent as time and goes into the signature, so both must
		// match.
		String time = System.currentTimeMillis() + "";
		RequestParams parem = new RequestParams();
		parem.addBodyParameter("partner", "YOUR_PARTNER_ID");
		parem.addBodyParameter("machine_code", gprs.getMachine_code());
		parem.addBodyParameter("time", time);
		parem.addBodyParameter("content",BluetoothTools.getPrintContent(currInfo));
		String sign = GPRS.getPrintSign(gprs.getMachine_code(),
				gprs.getMsign(), time);
		parem.addBodyParameter("sign", sign);
		// Action id 3023 sends the reply to onNetSuccess, which handles it without the base class.
		httpPost("http://open.10ss.net:8888", parem, 3023);
	}
	
	
	BluetoothTools mBluetoothTools;
	BluetoothDevice device;
	
	@Override
	public void onNetSuccess(String result, int actionId) {
		if (actionId == 3023){
			if(result!=null){
				int state=Lazy_Json.getInt(result, "state");
				// State 1 is success. Any other state opens printer settings, and only states 2, 3
				// and 4 get a specific message.
				if(state==1){//打印ok
					showShort("发送成功");
				}else {
					if(state==2){
						showShort("提交时间超时");
					}
					if(state==3){
						showShort("参数有误");
					}
					if(state==4){
						showShort("sign 加密验证失败");
					}
					Intent i = new Intent(getActivity(),
							SettingPrinterActivity.class);
					startActivity(i);
				}
			}
		}else{
			// Every other action id gets the base class handling.
			super.onNetSuccess(result, actionId);
		}
	}
	
}
