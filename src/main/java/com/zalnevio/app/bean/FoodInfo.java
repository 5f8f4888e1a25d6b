/*
 * Holds a dish's fields with getters and setters and no logic, plus a link to the SlideView row
 * showing it. The row link is left out of both formats: transient skips it in Java serialization
 * and the JSONField flags skip it in fastjson. After either kind of reading, getSlide_view()
 * returns null until a row sets it again.
 */
package com.zalnevio.app.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnevio.app.view.SlideView;

import java.io.Serializable;
import java.util.List;

/** A dish of the store; slide_view is the list row showing it (not JSON, not serialized). */
public class FoodInfo implements Serializable {
	private String food_id;
	private String category_id;
	private String title;
	private String memo;
	/**
	 * price, box_fee and avg_point are text, so any arithmetic on them needs parsing and must
	 * handle null.
	 */
	private String price;
	private String box_fee;
	private String image_default;
	private int is_shelves;
	private int is_feature;
	private String avg_point;
	/**
	 * Specif is Serializable, which this field needs for a FoodInfo to serialize; the list stays
	 * null when the reply has none.
	 */
	private List<Specif> specif;
	private List<String> taste;
	/**
	 * transient because a View is not Serializable, so writing the dish would fail without it.
	 */
	private transient SlideView slide_view;

	public String getFood_id() { return food_id; }
	public void setFood_id(String food_id) { this.food_id = food_id; }

	public String getCategory_id() { return category_id; }
	public void setCategory_id(String category_id) { this.category_id = category_id; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }

	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }

	public String getBox_fee() { return box_fee; }
	public void setBox_fee(String box_fee) { this.box_fee = box_fee; }

	public String getImage_default() { return image_default; }
	public void setImage_default(String image_default) { this.image_default = image_default; }

	public int getIs_shelves() { return is_shelves; }
	public void setIs_shelves(int is_shelves) { this.is_shelves = is_shelves; }

	public int getIs_feature() { return is_feature; }
	public void setIs_feature(int is_feature) { this.is_feature = is_feature; }

	public String getAvg_point() { return avg_point; }
	public void setAvg_point(String avg_point) { this.avg_point = avg_point; }

	public List<Specif> getSpecif() { return specif; }
	public void setSpecif(List<Specif> specif) { this.specif = specif; }

	public List<String> getTaste() { return taste; }
	public void setTaste(List<String> taste) { this.taste = taste; }

	/**
	 * Put on both the getter and the setter, so neither writing nor reading JSON touches the row.
	 */
	@JSONField(serialize = false, deserialize = false)
	public SlideView getSlide_view() { return slide_view; }
	@JSONField(serialize = false, deserialize = false)
	public void setSlide_view(SlideView slide_view) { this.slide_view = slide_view; }
}
