package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.internal.ae;

import java.util.Map;

/** Stand-in for the push SDK's copy of Gson's reflective adapter: a constructor and the bound fields by JSON name. */
final class s<T> extends al<T> {
	final ae<T> a;
	final Map<String, t> b;

	s(ae<T> constructor, Map<String, t> boundFields, byte unused) {
		a = constructor;
		b = boundFields;
	}
}
