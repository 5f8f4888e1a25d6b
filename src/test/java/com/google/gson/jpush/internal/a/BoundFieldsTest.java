/*
 * Builds the factory with identity field naming and the default excluder, asks it for a class's
 * adapter and reads that adapter's map b of bound fields by JSON name. One test checks the names
 * and their order, the other checks that a name used by two fields is refused.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.internal.Excluder;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;

import org.junit.Test;

/** The push SDK's reflective adapter factory (q): bound fields by JSON name. */
public class BoundFieldsTest {
	static class Base {
		int id;
	}

	static class Msg extends Base {
		@c(a = "msg_content", b = { "content" })
		String text;
		/**
		 * The default excluder leaves out transient fields, so "skipped" gets no entry.
		 */
		transient int skipped;
	}

	static class Twice {
		@c(a = "x")
		String a;
		@c(a = "x")
		String b;
	}

	private static s<?> adapter(Class<?> cls) {
		q factory = new q(new f(), new j(FieldNamingPolicy.IDENTITY), new com.google.gson.jpush.internal.s(Excluder.DEFAULT));
		// The result is cast to s so the test can read its map b.
		return (s<?>) factory.a(new k(), com.google.gson.jpush.a.a.a(cls));
	}

	@Test
	public void boundFieldsOfClassAndSuperclass() {
		s<?> msg = adapter(Msg.class);
		// The subclass's names come before the superclass's id, and the alternate "content"
		// follows "msg_content".
		assertEquals("[msg_content, content, id]", msg.b.keySet().toString());
		// h is true for the primary name and, as the next assertion shows, false for the
		// alternate.
		assertTrue(msg.b.get("msg_content").h);
		assertFalse("an alternate name only reads", msg.b.get("content").h);
	}

	@Test
	public void twoFieldsWithOneNameAreRefused() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> adapter(Twice.class));
		// The error message ends with the shared name, "x".
		assertTrue(e.getMessage(), e.getMessage().endsWith("x"));
	}
}
