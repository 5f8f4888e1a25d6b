package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;

import java.lang.reflect.Field;

/** Stand-in for the push SDK's copy of Gson's reflective bound field: the field and its adapter. */
final class r extends t {
	final Field a;
	final boolean b;
	final al<?> c;

	r(q factory, String name, boolean serialize, boolean deserialize, k context, Field field,
			com.google.gson.jpush.a.a<?> type, boolean primitive) {
		super(name, serialize, deserialize);
		a = field;
		b = primitive;
		c = q.getFieldAdapter(factory, context, field, type);
	}
}
