/*
 * Checks that Title, Snippet and Pair survive Java serialization with what they hold, including a
 * Title's default values and a Pair slot left null.
 */
package org.cytato.index.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.cytato.index.helperclasses.Pair;
import org.junit.Test;

public class EntitiesTest {

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T entity) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(entity);
		}
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void entitiesKeepWhatTheyHoldThroughSerialization() throws Exception {
		Title title = roundTrip(new Title());
		assertEquals("en", title.lang);
		assertEquals("title", title.title);
		assertEquals("text", roundTrip(new Snippet("text")).text);
		Pair pair = new Pair();
		pair.a = "a";
		pair = roundTrip(pair);
		assertEquals("a", pair.a);
		assertNull(pair.b);
	}
}
