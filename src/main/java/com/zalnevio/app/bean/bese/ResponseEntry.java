package com.zalnevio.app.bean.bese;

/** Every reply of the backend: status (1 = refused), msg, and data as its JSON text. */
public class ResponseEntry {
	/**
	 * A missing key leaves 0, which is not 1, so the reply reads as not refused.
	 */
	private int status;
	private String msg;
	/**
	 * data is JSON text and needs a second parse into its own type.
	 */
	private String data;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }

	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
