package com.google.gson.jpush.internal.a;

/** Stand-in for the push SDK's copy of Gson's bound field: JSON name {@link #g}, serialized, deserialized. */
abstract class t {
	final String g;
	final boolean h;
	final boolean i;

	t(String name, boolean serialized, boolean deserialized) {
		g = name;
		h = serialized;
		i = deserialized;
	}
}
