package com.zalnevio.app.bean;

import java.io.Serializable;

/** A size of a dish and its price. */
public class Specif implements Serializable {
	/**
	 * Serializable without a serialVersionUID, so field changes break reading older copies. The
	 * price is text.
	 */
	private String specif;
	private String price;

	public String getSpecif() { return specif; }
	public void setSpecif(String specif) { this.specif = specif; }

	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
