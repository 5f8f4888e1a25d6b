/*
 * Holds six strings of a store, with getters and setters and no logic. It is Serializable and
 * every field is a String, so default Java serialization writes all of it, for example when the
 * whole object is put into an Intent extra or a Bundle.
 */
package com.zalnevio.app.bean;

import java.io.Serializable;

/** Store details (Store / Cate_CateInfo). */
public class CaseInfo implements Serializable {
	private String store_name;
	private String address;
	private String business_time1;
	private String tel;
	private String message;
	private String lastPtime;

	public String getStore_name() { return store_name; }
	public void setStore_name(String store_name) { this.store_name = store_name; }

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }

	public String getBusiness_time1() { return business_time1; }
	public void setBusiness_time1(String business_time1) { this.business_time1 = business_time1; }

	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }

	public String getLastPtime() { return lastPtime; }
	public void setLastPtime(String lastPtime) { this.lastPtime = lastPtime; }
}
