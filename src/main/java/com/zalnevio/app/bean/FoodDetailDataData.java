/*
 * Holds status, msg and a nested Data with the dish and its store, through getters and setters
 * only.
 */
package com.zalnevio.app.bean;

/** The whole reply of Cate_DC_GetFoodDetail: status OK and data with the dish and its store. */
public class FoodDetailDataData {
	/**
	 * Compare getStatus() with OK before using data. An int field that is never set is also 0, so
	 * a reply without a status reads as OK.
	 */
	public static final int OK = 0;
	private int status;
	private String msg;
	private Data data;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }

	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }

	public Data getData() { return data; }
	public void setData(Data data) { this.data = data; }

	public static class Data {
		private FoodInfoDetail food_cuisine;
		private StoreInfo store_info;

		public FoodInfoDetail getFood_cuisine() { return food_cuisine; }
		public void setFood_cuisine(FoodInfoDetail food_cuisine) { this.food_cuisine = food_cuisine; }

		public StoreInfo getStore_info() { return store_info; }
		public void setStore_info(StoreInfo store_info) { this.store_info = store_info; }
	}
}
