/*
 * Renders each OrderInfo as an order card: status, customer, address, payment, times, distance,
 * fees, a nested goods list and action buttons. Which buttons appear depends on the adapter-wide
 * flag and, for most flags, on the order's status. Button and customer-phone taps go to the
 * inherited mListener with an action code, the position and the order. A tap on the delivery phone
 * instead opens a confirm dialog that places a call. setFlag switches modes and redraws every
 * card.
 */
package com.zalnevio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.OrderInfo;
import com.zalnevio.app.utils.T_Distance;
import com.zalnevio.app.widget.BMListView;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.List;

public class OrderAdapter extends LazyAdapter<OrderInfo> {
	/**
	 * 待审核
	 */
	public static int UN = 13;
	/**
	 * These tab flags are compared against flag. They overlap in value with the action codes
	 * below, for example NULL and YD are both 1, so the two sets must not be mixed up.
	 */
	public static int ALL = 0;
	public static int YD = 1;

	/**
	 * 已退单
	 */
	public static int TD = 2;

	/**
	 * 退退款
	 */
	public static int TT = 3;

	/**
	 * 已接单
	 */
	public static int SS = 6;

	/**
	 * 审核
	 */
	public static final int NULL = 1;
	/**
	 * These are the action codes passed as the first argument of onLazyAdpListener.
	 */
	public static final int OK = 2;
	public static final int PRINT = 3;
	public static final int REFUND = 4;
	public static final int PHONE = 5;
	public static final int UNREFUND = 6;

	/**
	 * 全部传0，已预定传1,已退单传2,退退款传3
	 */
	private int flag = ALL;
	/**
	 * Holds the most recently shown delivery-phone dialog so that its cancel button can dismiss
	 * it. It is replaced on each tap.
	 */
	Dialog dialog;

	public OrderAdapter(Context context, List<OrderInfo> dataList,
			int flagStr) {
		super(context, dataList, R.layout.item_order);
		this.flag = flagStr;
	}

	public void setFlag(int flagStr) {
		this.flag = flagStr;
		notifyDataSetChanged();
	}

	@Override
	public void Convert(final int position, View view) {
		TextView tv_status = Get(view, R.id.tv_status);
		// A status code outside 0–13 shows as empty text.
		SetText(tv_status, orderStatus(getItem(position).getOrder_status()));
		TextView tv_name = Get(view, R.id.tv_name);
		SetText(tv_name, getItem(position).getPre_name());
		TextView tv_tips = Get(view, R.id.tv_tips);
		// Shows the 1-based card number, then is_run. For example, the first card with is_run 1
		// shows "#1 1".
		SetText(tv_tips, "#" + (position + 1) + " "
				+ getItem(position).getIs_run()+"");
		TextView tv_address = Get(view, R.id.tv_address);
		SetText(tv_address, getItem(position).getUser_addr());
		TextView tv_payMothed = Get(view, R.id.tv_payMothed);
		SetText(tv_payMothed, getItem(position).getPayment_id());
		TextView tv_time = Get(view, R.id.tv_time);
		SetText(tv_time, "下单时间:" + getItem(position).getCtime());
		TextView tv_phone = Get(view, R.id.tv_phone);
		SetText(tv_phone, getItem(position).getPre_tel());
		Lazy_Tools.setUnderline(tv_phone);

		TextView tv_this_one = Get(view, R.id.tv_this_one);
		// tv_this_one is shown only when is_one is 0.
		if (getItem(position).getIs_one() == 0) {
			tv_this_one.setVisibility(View.VISIBLE);
		} else {
			tv_this_one.setVisibility(View.GONE);
		}
		
		TextView tv_servicetime = Get(view, R.id.tv_servicetime);
		SetText(tv_servicetime, "预计送达时间：" + getItem(position).getService_time());
		
		TextView tv_locat = Get(view, R.id.tv_locat);
		SetText(tv_locat, T_Distance.getDistance(getItem(position).getDistance()));
		TextView tv_num = Get(view, R.id.tv_num);
		SetText(tv_num, "共" + getItem(position).getQuantity() + "份");
		TextView tv_offset = Get(view, R.id.tv_offset);
		Object offset = getItem(position).getOffset();
		// A null or empty-string offset shows as 0, so null gives "- 0元" and "3.5" gives "- 3.5元".
		SetText(tv_offset,
				"- "
						+ ("".equals(offset) || offset == null ? 0 : offset)
						+ "元");
		TextView tv_boxFee = Get(view, R.id.tv_boxFee);
		SetText(tv_boxFee, getItem(position).getLunchbox_fee() + "元");
		TextView tv_total = Get(view, R.id.tv_total);

		SetText(tv_total, getItem(position).getTotal_amount() + "元");
		TextView tv_remark = Get(view, R.id.tv_remark);
		SetText(tv_remark, "备注：" + getItem(position).getRemark());
		TextView tv_orderNumber = Get(view, R.id.tv_orderNumber);
		SetText(tv_orderNumber, "订单号：" + getItem(position).getOrder_number());
		TextView tv_paotui_phone = Get(view, R.id.tv_paotui_phone);
		SetText(tv_paotui_phone, getItem(position).getPhone());
		Lazy_Tools.setUnderline(tv_paotui_phone);
		BMListView lv_content = Get(view, R.id.lv_content);
		// A new goods adapter is built on every bind, for that order's item list.
		OrderGoodsAdapter adp = new OrderGoodsAdapter(mContext,
				getItem(position).getItem());
		lv_content.setAdapter(adp);

		Button btn_null = Get(view, R.id.btn_null);
		Button btn_ok = Get(view, R.id.btn_ok);
		Button btn_print = Get(view, R.id.btn_print);
		Button btn_td = Get(view, R.id.btn_td);
		Button btn_unrefund = Get(view, R.id.btn_unrefund);
		TextView tv_refuse_reason = Get(view, R.id.tv_refuse_reason);
		LinearLayout ll_refuse_reason = Get(view, R.id.ll_refuse_reason);
		// Every button and the refuse-reason row are hidden first, so a recycled card does not
		// keep the controls from its previous mode.
		btn_null.setVisibility(View.GONE);
		btn_ok.setVisibility(View.GONE);
		btn_print.setVisibility(View.GONE);
		btn_td.setVisibility(View.GONE);
		btn_unrefund.setVisibility(View.GONE);
		ll_refuse_reason.setVisibility(View.GONE);
		tv_refuse_reason.setVisibility(View.GONE);
		// In UN mode the card shows OK and NULL. In TD mode it shows the refuse reason plus the
		// refund buttons. In any other mode, status 11 shows the refund buttons and other statuses
		// show PRINT and NULL; for example, ALL with status 11 shows btn_td and btn_unrefund.
		if (flag == UN) {
			btn_ok.setVisibility(View.VISIBLE);
			btn_null.setVisibility(View.VISIBLE);
		} else if (flag == TD) {
			ll_refuse_reason.setVisibility(View.VISIBLE);
			tv_refuse_reason.setVisibility(View.VISIBLE);
			btn_td.setVisibility(View.VISIBLE);
			btn_unrefund.setVisibility(View.VISIBLE);
			SetText(tv_refuse_reason, getItem(position).getRefuse_reason());
		} else {
			int state = getItem(position).getOrder_status();
			if (state == 11) {
				btn_td.setVisibility(View.VISIBLE);
				btn_unrefund.setVisibility(View.VISIBLE);
			} else {
				btn_print.setVisibility(View.VISIBLE);
				btn_null.setVisibility(View.VISIBLE);
			}
		}
		// Each listener checks mListener when the user taps, so clicks are ignored if no listener
		// is set.
		btn_td.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onLazyAdpListener(REFUND, position,
							getItem(position));
				}
			}
		});
		btn_unrefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onLazyAdpListener(UNREFUND, position,
							getItem(position));
				}

			}
		});
		btn_null.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onLazyAdpListener(NULL, position,
							getItem(position));
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener
							.onLazyAdpListener(OK, position, getItem(position));
				}
			}
		});
		btn_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onLazyAdpListener(PRINT, position,
							getItem(position));
				}
			}
		});
		tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onLazyAdpListener(PHONE, position,
							getItem(position));
				}
			}
		});
		tv_paotui_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					// The dialog opens only when mListener is set, even though confirming dials
					// directly without calling the listener.
					dialog = new LazyDialog(
							mContext,
							"联系配送员",
							"TEL:" + getItem(position).getPhone(),
							"拨号",
							"取消",
							new LazyDialog.IXTwoKeyDialog() {

								@Override
								public void onTwoKeyEnter() {
									// ACTION_CALL starts the call at once instead of opening the
									// dialer, which on Android needs the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ getItem(position)
															.getPhone()));
									mContext.startActivity(intent);
								}

								@Override
								public void onTwoKeyCancel() {
									if (dialog != null) {
										dialog.dismiss();
									}
								}

							});
					dialog.show();
				}
			}
		});
	}

	/**
	 * Maps status codes 0 through 13 to display labels. Any other code falls through to the empty
	 * string.
	 */
	private String orderStatus(int order_status) {
		String status = "";
		switch (order_status) {
		case 0:
			status = "待审核";
			break;
		case 1:
			status = "已完成";
			break;
		case 2:
			status = "已关闭";
			break;
		case 3:
			status = "待付款";
			break;
		case 4:
			status = "待送餐";
			break;
		case 5:
			status = "已送餐";
			break;
		case 6:
			status = "待退款";
			break;
		case 7:
			status = "已退款";
			break;
		case 8:
			status = "待发货";
			break;
		case 9:
			status = "待收货";
			break;
		case 10:
			status = "待评价";
			break;
		case 11:
			status = "申请退款";
			break;
		case 12:
			status = "跑腿已取餐";
			break;
		case 13:
			status = "跑腿已接单";
			break;
		default:
			break;
		}
		return status;
	}

}
