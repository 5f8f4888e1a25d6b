package com.google.gson.jpush;

/** Stand-in for the push SDK's copy of Gson's TypeAdapter (the adapter of one type). */
public abstract class al<T> {
}
