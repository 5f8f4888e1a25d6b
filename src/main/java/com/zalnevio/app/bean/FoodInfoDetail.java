/*
 * Dish fields of the detail reply, reached through FoodDetailDataData.Data.getFood_cuisine(), with
 * getters and setters only.
 */
package com.zalnevio.app.bean;

import java.util.List;

/** A dish as Cate_DC_GetFoodDetail gives it. */
public class FoodInfoDetail {
	private String title;
	private String price;
	private String avg_point;
	private String memo;
	/**
	 * Lists stay null when the reply leaves them out, so loops over them need a null check.
	 */
	private List<String> food_photo_list;
	private int is_specificationscol;
	private List<String> taste;
	/**
	 * Here specif is a list of plain strings, unlike FoodInfo, where each entry is a Specif with
	 * its own price, so code moving data between the two types must convert them.
	 */
	private List<String> specif;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }

	public String getAvg_point() { return avg_point; }
	public void setAvg_point(String avg_point) { this.avg_point = avg_point; }

	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }

	public List<String> getFood_photo_list() { return food_photo_list; }
	public void setFood_photo_list(List<String> food_photo_list) { this.food_photo_list = food_photo_list; }

	public int getIs_specificationscol() { return is_specificationscol; }
	public void setIs_specificationscol(int is_specificationscol) { this.is_specificationscol = is_specificationscol; }

	public List<String> getTaste() { return taste; }
	public void setTaste(List<String> taste) { this.taste = taste; }

	public List<String> getSpecif() { return specif; }
	public void setSpecif(List<String> specif) { this.specif = specif; }
}
