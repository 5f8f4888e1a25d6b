/*
 * One entry of OrderInfo's item list. Title, quantity and price are all text, with getters and
 * setters only, so a line total must parse quantity and price.
 */
package com.zalnevio.app.bean;

/** One line of goods of an order. */
public class OrderFoodInfo {
	private String title;
	private String quantity;
	private String price;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }

	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
