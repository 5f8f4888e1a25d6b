/*
 * Login account that AppData keeps as JSON under its account key; fastjson reads and fills it
 * through these getters and setters.
 */
package com.zalnevio.app.bean;

/** Login account remembered on the device. */
public class AccountInfo {
	private String user;
	private String pwd;
	private boolean bool;

	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }

	public String getPwd() { return pwd; }
	public void setPwd(String pwd) { this.pwd = pwd; }

	public boolean isBool() { return bool; }
	public void setBool(boolean bool) { this.bool = bool; }
}
