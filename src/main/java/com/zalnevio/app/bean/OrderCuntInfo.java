/*
 * Holds ten order statistics, with getters and setters and no logic. Every value, counts included,
 * is a String, so sums or comparisons need parsing, and a value missing from the reply stays null.
 */
package com.zalnevio.app.bean;

/** Order statistics of a date range. */
public class OrderCuntInfo {
	private String total_count;
	private String total_fee;
	private String run_online_fee;
	private String run_cash_fee;
	private String no_run_online_fee;
	private String no_run_cash_fee;
	/**
	 * Nothing here ties these counts and the fees above to total_count or total_fee. If a screen
	 * shows the parts and the totals together, their agreement rests on the reply alone.
	 */
	private String run_online;
	private String run_cash;
	private String no_run_online;
	private String no_run_cash;

	public String getTotal_count() { return total_count; }
	public void setTotal_count(String total_count) { this.total_count = total_count; }

	public String getTotal_fee() { return total_fee; }
	public void setTotal_fee(String total_fee) { this.total_fee = total_fee; }

	public String getRun_online_fee() { return run_online_fee; }
	public void setRun_online_fee(String run_online_fee) { this.run_online_fee = run_online_fee; }

	public String getRun_cash_fee() { return run_cash_fee; }
	public void setRun_cash_fee(String run_cash_fee) { this.run_cash_fee = run_cash_fee; }

	public String getNo_run_online_fee() { return no_run_online_fee; }
	public void setNo_run_online_fee(String no_run_online_fee) { this.no_run_online_fee = no_run_online_fee; }

	public String getNo_run_cash_fee() { return no_run_cash_fee; }
	public void setNo_run_cash_fee(String no_run_cash_fee) { this.no_run_cash_fee = no_run_cash_fee; }

	public String getRun_online() { return run_online; }
	public void setRun_online(String run_online) { this.run_online = run_online; }

	public String getRun_cash() { return run_cash; }
	public void setRun_cash(String run_cash) { this.run_cash = run_cash; }

	public String getNo_run_online() { return no_run_online; }
	public void setNo_run_online(String no_run_online) { this.no_run_online = no_run_online; }

	public String getNo_run_cash() { return no_run_cash; }
	public void setNo_run_cash(String no_run_cash) { this.no_run_cash = no_run_cash; }
}
