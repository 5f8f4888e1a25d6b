package com.google.gson.jpush;

import com.google.gson.FieldNamingPolicy;

import java.lang.reflect.Field;

/** Stand-in for the push SDK's copy of Gson's field naming policy: hands on to Gson 2.10.1's. */
public final class j {
	private final FieldNamingPolicy policy;

	public j(FieldNamingPolicy policy) {
		this.policy = policy;
	}

	/** The JSON name of a field. */
	public String a(Field field) {
		return policy.translateName(field);
	}
}
