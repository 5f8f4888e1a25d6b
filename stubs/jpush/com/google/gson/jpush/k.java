package com.google.gson.jpush;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/** Stand-in for the push SDK's copy of Gson: adapters come from Gson 2.10.1. */
public final class k {
	/**
	 * Always default settings: nothing configured through a GsonBuilder takes part here.
	 */
	private final Gson gson = new Gson();

	/** The adapter of a type (getAdapter). */
	public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
		return new A<T>(gson.getAdapter(TypeToken.get(type.b())));
	}

	/** Holds Gson 2.10.1's adapter of the type. */
	static final class A<T> extends al<T> {
		final TypeAdapter<?> adapter;

		A(TypeAdapter<?> adapter) {
			this.adapter = adapter;
		}
	}
}
