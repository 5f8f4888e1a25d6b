package com.google.gson.jpush.internal;

/** Stand-in for the push SDK's copy of Gson's JsonReaderInternalAccess. */
public abstract class u {
	/** Turns a pending name into a value (promoteNameToValue). */
	public abstract void a(com.google.gson.jpush.b.a reader);
}
