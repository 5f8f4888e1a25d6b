/*
 * Lists a store's unhandled orders (handle=0, 10 per page) in a pull-to-refresh ListView and lets
 * the merchant reject an order with a reason, send it out, or call the recipient. Adapter
 * callbacks store currInfo and position. The reject dialog, send request and call dialog read
 * them, and callBackSwitch removes that row when action 102 (reject) or 104 (send) returns. Each
 * change writes the unhandled count to the cached user and posts an UNHandleEvent on EventBus.
 * PAGE_NUM and TOTAL_NUM drive paging.
 */
package com.zalnevio.app.ui.frag;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.OrderAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseFragment;
import com.zalnevio.app.bean.OrderInfo;
import com.zalnevio.app.bean.bese.ResponseEntry;
import com.zalnevio.app.event.UNHandleEvent;
import com.zalnevio.app.ui.aty.SearchActivity;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.app.widget.LazyWXDialog;
import com.zalnevio.app.widget.abpullview.AbPullToRefreshView;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.eventbus.EventBus;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;

import java.util.ArrayList;
import java.util.List;

public class UNHandleFrag extends BaseFragment implements
		LazyAdapter.ILazyAdpListener, LazyWXDialog.IXWXEdtKeyDialog, LazyDialog.IXTwoKeyDialog {
	/**
	 * The empty TextView is both the ListView's empty view and a retry button that reloads with a
	 * loading indicator.
	 */
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	TextView empty;
	@InjectView
	ListView lv_content;
	@InjectView
	AbPullToRefreshView merch_refreshview;
	private OrderAdapter mAdapter;
	/**
	 * PAGE_NUM is the 1-based page sent as "p". A TOTAL_NUM of 0 means the last page is not yet
	 * known.
	 */
	private int PAGE_NUM = 1;
	private int TOTAL_NUM = 0;

	@Override
	protected int InitLayer() {
		return R.layout.frag_unhandle;
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.empty:
			getOrderList(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Init sets the left title icon to a search drawable, so a tap on it opens SearchActivity.
	 */
	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("未处理订单");
		setTLayLeft(R.drawable.ic_search_while);
		lv_content.setEmptyView(empty);
		setAbPullToRefresh(merch_refreshview);
		// mOrderInfos is handed to the adapter here and again through setDataList. It is the list
		// the rows display.
		mAdapter = new OrderAdapter(getActivity(), mOrderInfos,OrderAdapter.UN);
		mAdapter.setAdpListener(this);
		lv_content.setAdapter(mAdapter);
		getOrderList(false);
	}

	/**
	 * Requests page PAGE_NUM, and the reply comes back under action id 101.
	 */
	private void getOrderList(boolean isShow) {
		if (isShow) {
			showLoading();
		}
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_WM_ListAdmin");
		params.addBodyParameter("psize", String.valueOf(10));
		params.addBodyParameter("p", String.valueOf(PAGE_NUM));
		params.addBodyParameter("handle", "0");
		params.addBodyParameter("store_id", AppData.getInstance(getActivity())
				.getUser().getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 101);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		// The refresh spinner is stopped before the base handling so a failed request does not
		// leave the header or footer spinning.
		stopAbPullToRefresh(merch_refreshview);
		super.onNetFail(isNetWork, err, actionId);
	}

	@Override
	protected void callBackSwitch(ResponseEntry response, int actionId) {
		super.callBackSwitch(response, actionId);
		// All three actions are handled only when the status is not 1.
		if (response.getStatus() != 1) {
			switch (actionId) {
			case 101:
				stopAbPullToRefresh(merch_refreshview);
				// A missing "list" parses to null and is treated as an empty page, so paging still
				// records the end.
				List<OrderInfo> list = JSON.parseArray(Lazy_Json.getString(
						response.getData(), "list"), OrderInfo.class);
				if (list == null) {
					notifyView(new ArrayList<OrderInfo>());
				} else {
					notifyView(list);
				}
				break;
			case 102:
				showTips("订单处理成功", 200);
				// position was set by onLazyAdpListener when the action started.
				mOrderInfos.remove(position);
				mAdapter.notifyDataSetChanged();
				// Decrements the cached count with a floor of 0. A count of 5 becomes 4, and a
				// count of 1 or 0 becomes 0.
				int size = 0;
				if (AppData.getInstance(getActivity()).getUser()
						.getCount_unhandle() <= 1) {
					size = 0;
					AppData.getInstance(getActivity()).getUser()
							.setCount_unhandle(size);
				} else {
					size = AppData.getInstance(getActivity()).getUser()
							.getCount_unhandle() - 1;
					AppData.getInstance(getActivity()).getUser()
							.setCount_unhandle(size);
				}
				EventBus.getDefault().post(new UNHandleEvent(size));
				break;
			case 104:
				showTips("订单处理成功", 200);
				// 用户出单成功
				mOrderInfos.remove(position);
				mAdapter.notifyDataSetChanged();
				int size1 = 0;
				if (AppData.getInstance(getActivity()).getUser()
						.getCount_unhandle() <= 1) {
					size1 = 0;
					AppData.getInstance(getActivity()).getUser()
							.setCount_unhandle(size1);
				} else {
					size1 = AppData.getInstance(getActivity()).getUser()
							.getCount_unhandle() - 1;
					AppData.getInstance(getActivity()).getUser()
							.setCount_unhandle(size1);
				}
				EventBus.getDefault().post(new UNHandleEvent(size1));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Page 1 replaces the list and later pages append to it. An empty page sets TOTAL_NUM to
	 * PAGE_NUM. For example, if page 3 comes back empty, TOTAL_NUM becomes 3 and the next footer
	 * pull stops. The count saved is the number of loaded rows.
	 */
	private void notifyView(List<OrderInfo> list) {
		if (PAGE_NUM == 1) {
			mOrderInfos.clear();
		}
		if (list == null || list.size() == 0) {
			TOTAL_NUM = PAGE_NUM;
		} else {
			mOrderInfos.addAll(list);
		}
		AppData.getInstance(getActivity()).getUser().setCount_unhandle(mOrderInfos.size());
		EventBus.getDefault().post(new UNHandleEvent(mOrderInfos.size()));
		mAdapter.setDataList(mOrderInfos);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Resetting paging makes the next reply clear the list.
		PAGE_NUM = 1;
		TOTAL_NUM = 0;
		getOrderList(false);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		super.onFooterLoad(view);
		// This check becomes true only after an empty page. Until then every pull requests the
		// next page.
		if (PAGE_NUM == TOTAL_NUM) {
			// 最后一页
			stopAbPullToRefresh(merch_refreshview);
			showTips("已经是最后一页...", 200);
		} else {
			PAGE_NUM++;
			getOrderList(false);
		}
	}

	/* 所有操作拒绝 拨号 等 */
	OrderInfo currInfo;

	/**
	 * NULL opens the reject-reason dialog, OK sends the order at once as action 104, and PHONE
	 * opens a call confirmation. index and obj are kept for the later callbacks.
	 */
	@Override
	public void onLazyAdpListener(int flag, int index, Object obj) {
		currInfo = (OrderInfo) obj;
		position = index;
		if (flag == OrderAdapter.NULL) {
			LazyWXDialog dialog = new LazyWXDialog(getActivity(), "请填写拒单理由",
					"确定", "取消", this);
			dialog.show();
		} else if (flag == OrderAdapter.OK) {
			showLoading();
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_StoreSendOrder");
			params.addBodyParameter("order_number", currInfo.getOrder_number());
			params.addBodyParameter("userid", AppData.getInstance(getActivity())
					.getUser().getUserid());
			params.addBodyParameter("store_id", AppData
					.getInstance(getActivity()).getUser().getStore_id());
			httpPost("http://203.0.113.10:9090/api", params, 104);
		} else if (flag == OrderAdapter.PHONE) {
			LazyDialog dialog = new LazyDialog(getActivity(), "联系收餐人",
					"TEL:" + currInfo.getPre_tel(), "拨号", "取消", this);
			dialog.show();
		}
	}

	@Override
	public void onTwoKeyCancel() {

	}

	@Override
	public void onTwoKeyEnter() {
		// Dials the recipient of the order selected last. It needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + currInfo.getPre_tel()));
		startActivity(intent);
	}

	// 拒单
	int position;

	@Override
	public void onWXEdtKeyEnter(String contentStr) {

		showLoading();
		RequestParams params = new RequestParams();
		Urls.setAjaxParams(params, "Store", "Cate_StoreCancelOrder");
		params.addBodyParameter("order_number", currInfo.getOrder_number());
		// A null reason is sent as an empty string.
		params.addBodyParameter("refuse_reason", contentStr == null ? ""
				: contentStr);
		params.addBodyParameter("userid", AppData.getInstance(getActivity())
				.getUser().getUserid());
		params.addBodyParameter("store_id", AppData.getInstance(getActivity())
				.getUser().getStore_id());
		httpPost("http://203.0.113.10:9090/api", params, 102);

	}

	/**
	 * This backing list is shared with the adapter. It is changed here and then the adapter is
	 * notified.
	 */
	List<OrderInfo> mOrderInfos = new ArrayList<OrderInfo>();
}
