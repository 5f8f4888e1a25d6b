package com.google.gson.jpush.a;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** Stand-in for the push SDK's copy of Gson's TypeToken: hands on to Gson 2.10.1's. */
public final class a<T> {
	/**
	 * Unlike Gson's TypeToken, this has no equals or hashCode, so two tokens of one type are not
	 * equal.
	 */
	private final TypeToken<T> token;

	private a(TypeToken<T> token) {
		this.token = token;
	}

	/** Raw type. */
	public Class<? super T> a() {
		return token.getRawType();
	}

	/** Full type. */
	public Type b() {
		return token.getType();
	}

	/** The token of a type. */
	public static a<?> a(Type type) {
		return new a<>(TypeToken.get(type));
	}
}
