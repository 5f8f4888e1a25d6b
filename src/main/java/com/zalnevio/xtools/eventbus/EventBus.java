package com.zalnevio.xtools.eventbus;

/** The library's event bus: hands on to greenrobot's EventBus (onEvent* methods by name). */
public class EventBus {
	private static final EventBus INSTANCE = new EventBus();

	public static EventBus getDefault() {
		return INSTANCE;
	}

	private de.greenrobot.event.EventBus bus() {
		return de.greenrobot.event.EventBus.getDefault();
	}

	public void register(Object subscriber) {
		// Registering the same subscriber twice is refused by greenrobot's bus, so a repeated call
		// here does nothing.
		if (!bus().isRegistered(subscriber))
			bus().register(subscriber);
	}

	public void unregister(Object subscriber) {
		// A subscriber that is not registered is ignored.
		if (bus().isRegistered(subscriber))
			bus().unregister(subscriber);
	}

	public void post(Object event) {
		bus().post(event);
	}
}
