/*
 * Stand-in for the document store's metadata of an index: its collections and fields.
 */
package org.cytato.couchbase.entities;

import java.util.Set;
import java.util.TreeSet;

public class MetaIndex {

	private final Set<String> collections = new TreeSet<String>();
	private final Set<String> fields = new TreeSet<String>();

	public Set<String> getCollections() {
		return collections;
	}

	public Set<String> getFields() {
		return fields;
	}
}
