package com.zalnevio.app.event;

/** Posted when the number of orders waiting to be handled changes. */
public class UNHandleEvent {
	private final int num;

	public UNHandleEvent(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
