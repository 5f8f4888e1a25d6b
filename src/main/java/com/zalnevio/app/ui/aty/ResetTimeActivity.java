/*
 * Lets a logged-in store view and edit its business hours as a list of time spans, then save them
 * to the server. Init attaches the adapter and fetches the spans. Replies are routed by action id
 * in callBackSwitch: 114 parses and shows the list, and 111 confirms a save and reloads it.
 * XTimePicker appends a new span, or replaces the tapped one when XChoose chose edit. XChoose can
 * also delete the tapped span. mDatas is shared by the adapter, the picker and the save path, and
 * the add row hides once five spans are listed.
 */
package com.zalnevio.app.ui.aty;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.BusinessTimeAdapter;
import com.zalnevio.app.adapter.XBaseAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.BusinessTime;
import com.zalnevio.app.widget.time.XTimePicker;
import com.zalnevio.app.widget.xchoose.XChoose;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.aty_resttime)
public class ResetTimeActivity extends BaseActivity implements
        XTimePicker.XTimePickerListener, XBaseAdapter.IAdapterListener, XChoose.XChooseListener {


    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    Button btn_confrim;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    ListView lv_list;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    LinearLayout ll_add;

    /**
     * Current spans. This is null until a load returns data or the picker returns its first
     * result.
     */
    private List<BusinessTime> mDatas;
    private BusinessTimeAdapter mAdapter;

    /**
     * Marks unsaved local changes. Add, edit and delete set it, and a successful save clears it.
     */
    boolean isUpdated = false;
    /**
     * Tapped item position, read by the edit and delete paths; -1 until an item is tapped.
     */
    int index = -1;
    /**
     * While true, the next picker result overwrites the item at index rather than being added.
     */
    boolean isUpdate = false;

    @Override
    public void Init() {
        super.Init();
        setTLayTitle("修改营业时间");
        setTLayLeft(R.drawable.fanhui);
        initdata();
    }

    private void initdata() {
        // Created with a null list; setDataList supplies the data once it exists.
        mAdapter = new BusinessTimeAdapter(this, mDatas);
        mAdapter.setListener(this);
        lv_list.setAdapter(mAdapter);
        getTimeDatas();
    }

    private void getTimeDatas() {
        if (AppData.getInstance(this).getUser() == null) {
            showTips("您还未登录", 200);
        } else {
            RequestParams params = new RequestParams();
            Urls.setAjaxParams(params, "Store", "GetStoreCateBusinessTime");
            params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
            // The reply is handled in callBackSwitch under action id 114.
            httpPost("http://203.0.113.10:9090/api", params, 114);
        }
    }

    private void saveTimeDatas() {
        if (AppData.getInstance(this).getUser() == null) {
            showTips("您还未登录", 200);
        } else if (mDatas == null || mDatas.size() == 0) {
            showTips("请添加数据", 200);
        } else {
            RequestParams params = new RequestParams();
            Urls.setAjaxParams(params, "Store", "ChangeStoreCateBusinessTime");
            params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
            // Sends the spans as one comma-joined string built by getBusinessTimeStr.
            params.addBodyParameter("business_time", getBusinessTimeStr());
            httpPost("http://203.0.113.10:9090/api", params, 111);
        }
    }


    /**
     * Concatenates each span's text with "," between items, e.g. three spans A, B, C become
     * "A,B,C".
     */
    private String getBusinessTimeStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mDatas.size(); i++) {
            sb.append(mDatas.get(i).getTimeStr());
            if (i < mDatas.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 111:
                showTips("修改成功", 200);
                setResult(RESULT_OK);
                // Reloads from the server after a save succeeds, then clears the change marker.
                getTimeDatas();
                isUpdated = false;
                break;
            case 114:
                System.out.println("data" + data);
                getTime(data);
                break;
            default:
                break;
        }
    }

    /**
     * Commas take priority as the separator, with semicolons used only when no comma is present.
     * Each piece is split on "-", so "10:00-14:00" gives start "10:00" and end "14:00". For null
     * or empty data the current list is left as is, though the view is still refreshed.
     */
    private void getTime(String data) {
        if (data != null && !"".equals(data)) {
            mDatas = new ArrayList<BusinessTime>();
            String[] str;
            if (data.contains(",")) {
                str = data.split(",");
            } else {
                str = data.split(";");
            }
            for (int i = 0; i < str.length; i++) {
                BusinessTime time = new BusinessTime();
                String temp[] = str[i].split("-");
                time.setTimeStr(str[i]);
                time.setsTime(temp[0]);
                time.seteTime(temp[1]);
                mDatas.add(time);
            }
        }

        // Updates the add row's visibility before handing the list to the adapter.
        showAddRow();
        mAdapter.setDataList(mDatas);
    }

    /** The add row shows while fewer than 5 spans are listed. */
    private void showAddRow() {
        if (mDatas != null && mDatas.size() >= 5) {
            ll_add.setVisibility(View.GONE);
        } else {
            ll_add.setVisibility(View.VISIBLE);
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // Passes the current list, which may be null, to the picker.
                XTimePicker picker = new XTimePicker(this, this, mDatas);
                picker.showAtLocation(ll_add, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_confrim:
                saveTimeDatas();
                break;
        }
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }

    @Override
    public void xTimePicker(String sTime, String eTime, String timeStr) {
        BusinessTime time = new BusinessTime();
        time.setTimeStr(timeStr);
        time.setsTime(sTime);
        time.seteTime(eTime);
        // Consumes the edit flag so later picker results append.
        if (isUpdate) {
            isUpdate = false;
            mDatas.set(index, time);
        } else {
            // Creates the list lazily when a span is added before any data has loaded.
            if (mDatas == null) {
                mDatas = new ArrayList<BusinessTime>();
            }
            mDatas.add(time);
        }
        showAddRow();
        mAdapter.setDataList(mDatas);
        isUpdated = true;
    }

    @Override
    public void onItemClick(Object data, int index) {
        // Stores the position for xChoose, which runs after the user picks an option.
        this.index = index;
        XChoose choose = new XChoose(this, this, "营业时间");
        choose.showAtLocation(ll_add, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void xChoose(boolean is) {
        // true reopens the picker in edit mode for the stored index; false removes that span.
        if (is) {
            isUpdate = true;
            XTimePicker picker = new XTimePicker(this, this, mDatas);
            picker.showAtLocation(ll_add, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Any exception from the removal, such as from a null list or a bad index, is caught,
            // and the adapter is not refreshed.
            try {
                isUpdated = true;
                mDatas.remove(index);
                showAddRow();
                mAdapter.setDataList(mDatas);
            } catch (Exception e) {

            }
        }
    }

}
