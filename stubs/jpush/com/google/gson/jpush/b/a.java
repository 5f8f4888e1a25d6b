package com.google.gson.jpush.b;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Stand-in for the push SDK's copy of Gson's JsonReader over a Gson 2.10.1 reader. The pending token
 * (Gson's PEEKED_* number, 0 = not read yet) is kept in {@link #i} and handed to that reader before each call.
 */
public class a {
	private static final Field PEEKED = field("peeked"), LINE = field("lineNumber"),
			START = field("lineStart"), POS = field("pos");
	int i;
	protected final JsonReader d;

	public a(JsonReader reader) {
		d = reader;
		i = get(PEEKED);
	}

	private static Field field(String name) {
		try {
			Field f = JsonReader.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private int get(Field f) {
		try {
			return f.getInt(d);
		} catch (IllegalAccessException e) {
			throw new JsonIOException(e);
		}
	}

	/** The next token (peek). */
	public JsonToken f() {
		try {
			PEEKED.setInt(d, i);
			JsonToken token = d.peek();
			i = get(PEEKED);
			return token;
		} catch (IOException | IllegalAccessException e) {
			throw new JsonIOException(e);
		}
	}

	/** Works out the pending token. */
	static int doPeek(a reader) {
		reader.f();
		return reader.i;
	}

	/** Line, from 1. */
	static int getLineNumber(a reader) {
		return reader.get(LINE) + 1;
	}

	/** Column, from 1. */
	public String u() {
		return String.valueOf(get(POS) - get(START) + 1);
	}

	/** JSON path. */
	public String q() {
		return d.getPath();
	}
}
