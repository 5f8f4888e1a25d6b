package com.google.gson.jpush.internal;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

/** Stand-in for the push SDK's copy of Gson's Primitives: hands on to Gson 2.10.1's. */
public final class af {
	public static boolean a(Type type) {
		return Primitives.isPrimitive(type);
	}
}
