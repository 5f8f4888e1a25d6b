package com.zalnevio.app.bean;

/** Reply of Cate_More_CheckVersion; data is the JSON text of a Version. */
public class VersionData {
	/**
	 * status is text here, unlike the int in ResponseEntry.
	 */
	private String status;
	private String msg;
	/**
	 * data is JSON text and needs a second parse into a Version.
	 */
	private String data;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
