/*
 * Id and title of a category, with getters and setters only. It is Serializable, so the whole
 * object can be written with default Java serialization.
 */
package com.zalnevio.app.bean;

import java.io.Serializable;

/** A dish category of the store. */
public class FoodCategory implements Serializable {
	private String category_id;
	private String title;

	public String getCategory_id() { return category_id; }
	public void setCategory_id(String category_id) { this.category_id = category_id; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
