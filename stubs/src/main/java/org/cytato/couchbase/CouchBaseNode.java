/*
 * Stand-in for the document store's node: one in-memory database per scope, shared by the nodes
 * of that scope in this process. A result set is a URL whose non-empty lines are records of
 * tab-separated name=value pairs; collectionID and ObjectID identify a record's document, the
 * other pairs are its fields. A query is name = value conditions joined by "and".
 */
package org.cytato.couchbase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cytato.couchbase.entities.MetaIndex;

public class CouchBaseNode {

	private static final String COLLECTION = "collectionID";
	private static final String OBJECT = "ObjectID";
	private static final Pattern CONDITION = Pattern.compile("\\s*([^=\\s]+)\\s*=\\s*(\\S.*?)\\s*");

	/** The documents of each scope by collection and object id; the index that fed a document is its INDEX pair. */
	private static final Map<String, Map<String, Map<String, String>>> databases = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();
	private static final Map<String, String> indexTypes = new ConcurrentHashMap<String, String>();
	private static final String INDEX = "\0index";

	private final String indexID;
	private final String scope;
	private final Map<String, Map<String, String>> documents;
	private MetaIndex metaIndex;
	private volatile boolean closed;

	public CouchBaseNode(String indexID, String scope) {
		this.indexID = indexID;
		this.scope = scope;
		this.documents = databases.computeIfAbsent(scope, s -> new ConcurrentSkipListMap<String, Map<String, String>>());
		loadMetaFromDatabase();
	}

	private void open() {
		if (closed)
			throw new IllegalStateException("The node of index " + indexID + " is shut down");
	}

	private Stream<Map<String, String>> documents() {
		open();
		return documents.values().stream();
	}

	private Stream<Map<String, String>> collection(String collectionID) {
		return documents().filter(d -> d.get(COLLECTION).equals(collectionID));
	}

	/**
	 * Stores every record of the result set under this node's index.
	 * 
	 * @return false if a record lacks collectionID or ObjectID; the others are still stored
	 */
	public boolean feedLocator(String locator) throws IOException {
		open();
		boolean complete = true;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(locator).openStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				Map<String, String> pairs = new LinkedHashMap<String, String>();
				for (String pair : line.split("\t"))
					if (pair.indexOf('=') > 0)
						pairs.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
				if (pairs.containsKey(COLLECTION) && pairs.containsKey(OBJECT)) {
					pairs.put(INDEX, indexID);
					documents.put(pairs.get(COLLECTION) + "\t" + pairs.get(OBJECT), pairs);
				} else if (!line.trim().isEmpty())
					complete = false;
			}
		}
		return complete;
	}

	/**
	 * @return the matching records, one a line, in the result set format
	 */
	public String query(String query) {
		Map<String, String> conditions = new HashMap<String, String>();
		for (String condition : query.split("(?i)\\s+and\\s+")) {
			Matcher matcher = CONDITION.matcher(condition);
			if (!matcher.matches())
				throw new IllegalArgumentException("Bad query: " + query);
			conditions.put(matcher.group(1), matcher.group(2));
		}
		return documents().filter(d -> d.entrySet().containsAll(conditions.entrySet()))
				.map(d -> d.entrySet().stream().filter(p -> !p.getKey().equals(INDEX)).map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.joining("\t")) + "\n")
				.collect(Collectors.joining());
	}

	/**
	 * Empties the database.
	 */
	public void delete() {
		open();
		documents.clear();
	}

	/**
	 * @return whether any document was removed
	 */
	public Boolean deleteCollection(String collectionID) {
		open();
		return documents.values().removeIf(d -> d.get(COLLECTION).equals(collectionID));
	}

	public Long getCollectionDocuments(String collectionID) {
		return collection(collectionID).count();
	}

	public Set<String> getCollectionsOfIndex(String indexName) {
		return documents().filter(d -> d.get(INDEX).equals(indexName)).map(d -> d.get(COLLECTION)).collect(Collectors.toCollection(TreeSet::new));
	}

	public Set<String> getIndicesOfCollection(String collectionID) {
		return collection(collectionID).map(d -> d.get(INDEX)).collect(Collectors.toCollection(TreeSet::new));
	}

	/**
	 * Registers the index type of each key.
	 */
	public void addIndexTypes(Map<String, String> types) {
		open();
		indexTypes.putAll(types);
	}

	/**
	 * Recomputes the collections and fields from the stored documents; getMetaIndex gives them
	 * until the next load.
	 */
	public void loadMetaFromDatabase() {
		MetaIndex meta = new MetaIndex();
		documents().forEach(d -> {
			meta.getCollections().add(d.get(COLLECTION));
			d.keySet().stream().filter(n -> !n.equals(COLLECTION) && !n.equals(OBJECT) && !n.equals(INDEX)).forEach(meta.getFields()::add);
		});
		metaIndex = meta;
	}

	public MetaIndex getMetaIndex() {
		open();
		return metaIndex;
	}

	public String getScope() {
		open();
		return scope;
	}

	/**
	 * After this the node refuses every call.
	 */
	public void shutdown() {
		closed = true;
	}
}
