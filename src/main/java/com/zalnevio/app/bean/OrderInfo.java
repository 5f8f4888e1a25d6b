/*
 * Holds one order's fields and its goods lines (item, a list of OrderFoodInfo), with getters and
 * setters and no logic. Only order_status and is_one are ints. Amounts, quantity and distance are
 * Strings, so any arithmetic on them needs parsing and must handle null.
 */
package com.zalnevio.app.bean;

import java.util.List;

/** An order of the store (order_status 0-13, see OrderAdapter). */
public class OrderInfo {
	private String order_id;
	private String order_number;
	/**
	 * An int stays 0 when the reply leaves it out, so a missing status reads the same as status 0.
	 */
	private int order_status;
	private String pre_name;
	private String pre_tel;
	private String user_addr;
	private String payment_id;
	private String ctime;
	private String service_time;
	/**
	 * Like order_status, it is 0 when absent, so absent and 0 cannot be told apart.
	 */
	private int is_one;
	private String is_run;
	private String distance;
	private String quantity;
	private String offset;
	private String lunchbox_fee;
	/**
	 * Kept as text, as is lunchbox_fee, so nothing here checks it against the item lines.
	 */
	private String total_amount;
	private String remark;
	private String phone;
	private String refuse_reason;
	/**
	 * Stays null when the reply has no item field, so loops over it need a null check.
	 */
	private List<OrderFoodInfo> item;

	public String getOrder_id() { return order_id; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }

	public String getOrder_number() { return order_number; }
	public void setOrder_number(String order_number) { this.order_number = order_number; }

	public int getOrder_status() { return order_status; }
	public void setOrder_status(int order_status) { this.order_status = order_status; }

	public String getPre_name() { return pre_name; }
	public void setPre_name(String pre_name) { this.pre_name = pre_name; }

	public String getPre_tel() { return pre_tel; }
	public void setPre_tel(String pre_tel) { this.pre_tel = pre_tel; }

	public String getUser_addr() { return user_addr; }
	public void setUser_addr(String user_addr) { this.user_addr = user_addr; }

	public String getPayment_id() { return payment_id; }
	public void setPayment_id(String payment_id) { this.payment_id = payment_id; }

	public String getCtime() { return ctime; }
	public void setCtime(String ctime) { this.ctime = ctime; }

	public String getService_time() { return service_time; }
	public void setService_time(String service_time) { this.service_time = service_time; }

	public int getIs_one() { return is_one; }
	public void setIs_one(int is_one) { this.is_one = is_one; }

	public String getIs_run() { return is_run; }
	public void setIs_run(String is_run) { this.is_run = is_run; }

	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }

	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }

	public String getOffset() { return offset; }
	public void setOffset(String offset) { this.offset = offset; }

	public String getLunchbox_fee() { return lunchbox_fee; }
	public void setLunchbox_fee(String lunchbox_fee) { this.lunchbox_fee = lunchbox_fee; }

	public String getTotal_amount() { return total_amount; }
	public void setTotal_amount(String total_amount) { this.total_amount = total_amount; }

	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }

	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }

	public String getRefuse_reason() { return refuse_reason; }
	public void setRefuse_reason(String refuse_reason) { this.refuse_reason = refuse_reason; }

	public List<OrderFoodInfo> getItem() { return item; }
	public void setItem(List<OrderFoodInfo> item) { this.item = item; }
}
