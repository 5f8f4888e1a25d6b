package com.google.gson.jpush.internal.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

/** Stand-in for the push SDK's copy of Gson's JsonTreeReader: hands on to Gson 2.10.1's. */
public final class h extends com.google.gson.jpush.b.a {
	public h(JsonElement element) {
		super(new JsonTreeReader(element));
	}

	/** Turns the pending name into a value (promoteNameToValue). */
	public void o() {
		try {
			((JsonTreeReader) d).promoteNameToValue();
		} catch (IOException e) {
			throw new JsonIOException(e);
		}
	}
}
