package com.google.gson.jpush.internal;

import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

/** Stand-in for the push SDK's copy of Gson's ConstructorConstructor: hands on to Gson 2.10.1's. */
public final class f {
	/**
	 * Always built with no instance creators. Gson's own gets the creators registered on its Gson,
	 * so here none is ever consulted.
	 */
	private final ConstructorConstructor constructors = new ConstructorConstructor(
			Collections.<Type, InstanceCreator<?>>emptyMap(), true, Collections.<ReflectionAccessFilter>emptyList());

	/** The constructor of a type. */
	@SuppressWarnings("unchecked")
	public <T> ae<T> a(com.google.gson.jpush.a.a<T> type) {
		ObjectConstructor<T> c = constructors.get((TypeToken<T>) TypeToken.get(type.b()));
		return c::construct;
	}
}
