package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

/** Stand-in for the push SDK's copy of Gson's JsonAdapterAnnotationTypeAdapterFactory. */
final class g {
	/** The adapter an annotation names: an adapter class, or a factory asked for the type. */
	static al<?> a(f constructors, k context, com.google.gson.jpush.a.a<?> type,
			com.google.gson.jpush.annotations.b annotation) {
		Class<?> value = annotation.a();
		if (!al.class.isAssignableFrom(value) && !am.class.isAssignableFrom(value)) {
			// The message is only the class name. Gson's says the value must be a TypeAdapter or
			// TypeAdapterFactory reference.
			throw new IllegalArgumentException(value.getName());
		}
		Object made = constructors.a(com.google.gson.jpush.a.a.a(value)).a();
		return made instanceof al ? (al<?>) made : ((am) made).a(context, type);
	}
}
