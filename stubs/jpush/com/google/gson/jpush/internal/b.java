package com.google.gson.jpush.internal;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/** Stand-in for the push SDK's copy of Gson's $Gson$Types: hands on to Gson 2.10.1's. */
public final class b {
	/** Resolves a type seen from a class (resolve). */
	public static Type a(Type context, Class<?> raw, Type toResolve) {
		return $Gson$Types.resolve(context, raw, toResolve);
	}
}
