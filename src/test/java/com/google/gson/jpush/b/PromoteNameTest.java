/*
 * Each test starts from a reader made lenient and moved inside an object, with a property name
 * next. The first checks that after b's a runs, the next token is a STRING whose text is the name,
 * for double-quoted, single-quoted and unquoted names. It also checks the tree-backed reader h.
 * The second consumes the name first and expects an IllegalStateException.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;
import com.google.gson.jpush.internal.a.h;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import org.junit.Test;

import java.io.StringReader;

/** The push SDK's promoteNameToValue (b): a pending name becomes a string value; anything else is refused. */
public class PromoteNameTest {

	private static a reader(String json) throws Exception {
		JsonReader r = new JsonReader(new StringReader(json));
		// Lenient mode lets the single-quoted and unquoted names in the test parse.
		r.setLenient(true);
		r.beginObject();
		return new a(r);
	}

	@Test
	public void pendingNameBecomesValue() throws Exception {
		for (String json : new String[] { "{\"7\":1}", "{'7':1}", "{7:1}" }) {
			a r = reader(json);
			new b().a(r);
			assertEquals(JsonToken.STRING, r.f());
			assertEquals("7", r.d.nextString());
		}
		// The tree reader is also moved inside the object first, so it reaches the same spot as
		// reader().
		h tree = new h(JsonParser.parseString("{\"n\":1}"));
		tree.d.beginObject();
		new b().a(tree);
		assertEquals("n", tree.d.nextString());
	}

	@Test
	public void anythingButANameIsRefused() throws Exception {
		a r = reader("{\"n\":1}");
		// After nextName the next token is the value 1, not a name.
		r.d.nextName();
		assertThrows(IllegalStateException.class, () -> new b().a(r));
	}
}
