/*
 * Plain holder of three strings with getters and setters. Nothing here builds timeStr from sTime
 * and eTime, so setting either one leaves timeStr as it was.
 */
package com.zalnevio.app.bean;

/** One opening-time range: timeStr "HH:mm-HH:mm" of sTime and eTime. */
public class BusinessTime {
	private String timeStr;
	private String sTime;
	private String eTime;

	public String getTimeStr() { return timeStr; }
	public void setTimeStr(String timeStr) { this.timeStr = timeStr; }

	public String getsTime() { return sTime; }
	public void setsTime(String sTime) { this.sTime = sTime; }

	public String geteTime() { return eTime; }
	public void seteTime(String eTime) { this.eTime = eTime; }
}
