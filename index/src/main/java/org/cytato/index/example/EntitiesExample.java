/*
 * Writes a default Title, a Snippet and a Pair with both slots set to one in-memory object stream.
 * It then reads them back and prints their fields.
 */
package org.cytato.index.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.cytato.index.entities.Snippet;
import org.cytato.index.entities.Title;
import org.cytato.index.helperclasses.Pair;

/**
 * Serializes a Title, a Snippet and a Pair, reads them back and prints what they hold.
 */
public class EntitiesExample {

	public static void main(String[] args) throws Exception {
		Pair pair = new Pair();
		pair.a = "author";
		pair.b = "Austen";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Title());
			out.writeObject(new Snippet("It is a truth universally acknowledged"));
			out.writeObject(pair);
		}
		// The reads must follow the write order, because the stream returns objects as written,
		// and any other order would fail the casts.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			Title title = (Title) in.readObject();
			System.out.println("Title: lang=" + title.lang + ", title=" + title.title);
			System.out.println("Snippet: " + ((Snippet) in.readObject()).text);
			pair = (Pair) in.readObject();
			System.out.println("Pair: a=" + pair.a + ", b=" + pair.b);
		}
	}
}
