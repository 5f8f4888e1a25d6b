package com.google.gson.jpush.internal;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

/** Stand-in for the push SDK's copy of Gson's Excluder: hands on to Gson 2.10.1's. */
public final class s {
	private final Excluder excluder;

	public s(Excluder excluder) {
		this.excluder = excluder;
	}

	public boolean a(Class<?> type, boolean serialize) {
		return excluder.excludeClass(type, serialize);
	}

	public boolean a(Field field, boolean serialize) {
		return excluder.excludeField(field, serialize);
	}
}
