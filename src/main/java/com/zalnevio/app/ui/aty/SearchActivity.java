/*
 * Searches the store's orders by a typed phone or order number and lists the matches. Tapping the
 * title-bar right action reads the input and, when it is not empty, posts a search tagged with
 * action id 130. callBackSwitch matches that id, parses the "list" field into OrderInfo objects
 * and passes them to notifyView, which refills the mOrderInfos list behind the adapter. The
 * adapter reports row actions back through onLazyAdpListener. A phone action stores that row's
 * order in currInfo and opens a two-button dialog whose confirm path dials the order's number.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.OrderAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.OrderInfo;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索订单
 *
 */
@InjectLayer(R.layout.aty_search)
public class SearchActivity extends BaseActivity implements
        LazyDialog.IXTwoKeyDialog, LazyAdapter.ILazyAdpListener {

    @InjectView
    EditText edt;
    @InjectView
    ListView lv_content;

    /**
     * PAGE_NUM stays 1 in this class, so every notifyView call clears the list before adding and
     * each search replaces the previous results.
     */
    private int PAGE_NUM = 1;
    private int TOTAL_NUM = 0;
    private OrderAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, and notifyView passes it back after
     * changing it in place.
     */
    List<OrderInfo> mOrderInfos = new ArrayList<>();
    String inputNumber;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    TextView empty;
    OrderInfo currInfo;
    int position;

    @Override
    public void Init() {
        super.Init();
        setTLayLeft(R.drawable.fanhui);
        setTLayRight("搜索");

        // The empty TextView shows whenever the adapter has no rows, for example before the first
        // search or when a search finds nothing.
        lv_content.setEmptyView(empty);

        mAdapter = new OrderAdapter(this, mOrderInfos, OrderAdapter.SS);
        mAdapter.setAdpListener(this);
        lv_content.setAdapter(mAdapter);
    }

    @Override
    protected void OnTitleRightClick() {
        // The query is kept in inputNumber because getOrderList reads the field rather than taking
        // a parameter.
        inputNumber = Lazy_Tools.getText(edt);
        if (TextUtils.isEmpty(inputNumber)) {
            showShort("输入手机号/订单号搜索");
        } else {
            getOrderList(true);
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        killAty();
    }

    /**
     * 获取订单
     */
    private void getOrderList(boolean isShow) {

        if (isShow) {
            showLoading();
        }

        RequestParams params = new RequestParams();
        // These module and action names are set on the params by the shared request helper. The
        // store id comes from the logged-in user, so AppData must hold a user here.
        Urls.setAjaxParams(params, "Store", "Cate_OrderSearchT");
        params.addBodyParameter("condition", inputNumber);
        params.addBodyParameter("store_id", AppData.getInstance(this).getUser()
                .getStore_id());
        // Action id 130 ties this request to the matching case in callBackSwitch.
        httpPost("http://203.0.113.10:9090/api", params, 130);
    }

    @Override
    public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
        super.onNetFail(isNetWork, err, actionId);
    }

    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 130:
                String s = Lazy_Json.getString(data, "list");
                List<OrderInfo> list = Lazy_Json.getObjects(s, OrderInfo.class);
                // A missing or unparsable list becomes an empty list, so the old results are still
                // cleared and the empty view appears.
                if (list == null) {
                    notifyView(new ArrayList<OrderInfo>());
                    return;
                }
                notifyView(list);
                return;
        }
    }

    /**
     * 抽离设置Adapter的方法
     *
     * @param list
     */
    private void notifyView(List<OrderInfo> list) {

        if (PAGE_NUM == 1) {
            mOrderInfos.clear();
        }
        if (list == null || list.size() == 0) {
            // An empty page records the current page number in TOTAL_NUM instead of adding rows.
            TOTAL_NUM = PAGE_NUM;
        } else {
            mOrderInfos.addAll(list);
        }
        mAdapter.setDataList(mOrderInfos);
    }

    @Override
    public void onTwoKeyCancel() {
    }

    @Override
    public void onTwoKeyEnter() {
        // Dials the number of currInfo, which onLazyAdpListener set before showing the dialog.
        // ACTION_CALL starts the call directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currInfo.getPre_tel()));
        startActivity(intent);
    }

    @Override
    public void onLazyAdpListener(int flag, int position, Object data) {
        currInfo = (OrderInfo) data;
        this.position = position;
        // Only the phone flag opens a dialog; other flags just update currInfo and position.
        if (flag == OrderAdapter.PHONE) {
            LazyDialog dialog = new LazyDialog(this, "联系收餐人", "TEL:" + currInfo.getPre_tel(), "拨号", "取消", this);
            dialog.show();
            return;
        }
    }
}
