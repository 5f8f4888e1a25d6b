package com.zalnevio.app.bean;

/** A newer app version: its url; is_update 1 = must update. */
public class Version {
	private String url;
	/**
	 * Stays 0 when absent. Any value other than 1 is treated the same here.
	 */
	private int is_update;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }

	public int getIs_update() { return is_update; }
	public void setIs_update(int is_update) { this.is_update = is_update; }
}
