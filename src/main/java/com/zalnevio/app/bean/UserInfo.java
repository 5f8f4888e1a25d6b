/*
 * The merchant record, which AppData reads and writes in preferences as fastjson JSON. getUser()
 * returns one cached object, so a setter called on it changes what the app sees at once, but the
 * change reaches storage only through saveUser.
 */
package com.zalnevio.app.bean;

/** The merchant logged in (Cas / Login). */
public class UserInfo {
	/**
	 * AppData.addJpushAlias sets this as the push alias. Changing it does not change the alias
	 * until addJpushAlias runs again.
	 */
	private String userid;
	private String store_id;
	private String store_name;
	private String business_type;
	private String avatar;
	/**
	 * An int field missing from the stored JSON stays 0; count_unhandle behaves the same.
	 */
	private int is_out_business;
	private String store_business_time;
	private int count_unhandle;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }

	public String getStore_id() { return store_id; }
	public void setStore_id(String store_id) { this.store_id = store_id; }

	public String getStore_name() { return store_name; }
	public void setStore_name(String store_name) { this.store_name = store_name; }

	public String getBusiness_type() { return business_type; }
	public void setBusiness_type(String business_type) { this.business_type = business_type; }

	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }

	public int getIs_out_business() { return is_out_business; }
	public void setIs_out_business(int is_out_business) { this.is_out_business = is_out_business; }

	public String getStore_business_time() { return store_business_time; }
	public void setStore_business_time(String store_business_time) { this.store_business_time = store_business_time; }

	public int getCount_unhandle() { return count_unhandle; }
	public void setCount_unhandle(int count_unhandle) { this.count_unhandle = count_unhandle; }
}
