package com.google.gson.jpush.internal;

/** Stand-in for the push SDK's copy of Gson's ObjectConstructor. */
public interface ae<T> {
	/** A new instance. */
	T a();
}
