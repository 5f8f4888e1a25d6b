package com.google.gson.jpush;

/** Stand-in for the push SDK's copy of Gson's TypeAdapterFactory. */
public interface am {
	<T> al<T> a(k gson, com.google.gson.jpush.a.a<T> type);
}
