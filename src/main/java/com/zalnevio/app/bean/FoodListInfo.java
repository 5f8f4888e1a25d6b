/*
 * FoodListAdapter's data list holds these, as the raw setDataList override in
 * SimpleFoodListAdapter shows. Getters and setters only; foods stays null until set.
 */
package com.zalnevio.app.bean;

import java.util.List;

/** A category with its dishes. */
public class FoodListInfo {
	private String category_id;
	private String category_name;
	private List<FoodInfo> foods;

	public String getCategory_id() { return category_id; }
	public void setCategory_id(String category_id) { this.category_id = category_id; }

	public String getCategory_name() { return category_name; }
	public void setCategory_name(String category_name) { this.category_name = category_name; }

	public List<FoodInfo> getFoods() { return foods; }
	public void setFoods(List<FoodInfo> foods) { this.foods = foods; }
}
