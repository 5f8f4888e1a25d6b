/*
 * Store part of the detail reply, reached through FoodDetailDataData.Data.getStore_info(), with
 * getters and setters only.
 */
package com.zalnevio.app.bean;

/** Id and name of a store. */
public class StoreInfo {
	private String store_id;
	private String store_name;

	public String getStore_id() { return store_id; }
	public void setStore_id(String store_id) { this.store_id = store_id; }

	public String getStore_name() { return store_name; }
	public void setStore_name(String store_name) { this.store_name = store_name; }
}
