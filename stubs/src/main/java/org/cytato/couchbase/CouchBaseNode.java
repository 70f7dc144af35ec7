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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytato.couchbase.entities.MetaIndex;

public class CouchBaseNode {

	private static final String COLLECTION = "collectionID";
	private static final String OBJECT = "ObjectID";
	private static final Pattern CONDITION = Pattern.compile("\\s*([^=\\s]+)\\s*=\\s*(\\S.*?)\\s*");

	private static final Map<String, Database> databases = new ConcurrentHashMap<String, Database>();

	private static class Document {
		final String index;
		final Map<String, String> pairs;

		Document(String index, Map<String, String> pairs) {
			this.index = index;
			this.pairs = pairs;
		}
	}

	private static class Database {
		final Map<String, Document> documents = new LinkedHashMap<String, Document>();
		final Map<String, String> indexTypes = new HashMap<String, String>();
	}

	private final String indexID;
	private final String scope;
	private final Database database;
	private MetaIndex metaIndex;
	private volatile boolean closed;

	public CouchBaseNode(String indexID, String scope) {
		this.indexID = indexID;
		this.scope = scope;
		this.database = databases.computeIfAbsent(scope, s -> new Database());
		loadMetaFromDatabase();
	}

	private Database open() {
		if (closed)
			throw new IllegalStateException("The node of index " + indexID + " is shut down");
		return database;
	}

	/**
	 * Stores every record of the result set under this node's index.
	 * 
	 * @return false if a record lacks collectionID or ObjectID; the others are still stored
	 */
	public boolean feedLocator(String locator) throws IOException {
		Database db = open();
		boolean complete = true;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(locator).openStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				Map<String, String> pairs = new LinkedHashMap<String, String>();
				for (String pair : line.split("\t")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						pairs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
				}
				if (pairs.get(COLLECTION) == null || pairs.get(OBJECT) == null) {
					complete = false;
					continue;
				}
				synchronized (db) {
					db.documents.put(pairs.get(COLLECTION) + "\t" + pairs.get(OBJECT), new Document(indexID, pairs));
				}
			}
		}
		return complete;
	}

	/**
	 * @return the matching records, one a line, in the result set format
	 */
	public String query(String query) {
		Database db = open();
		Map<String, String> conditions = new HashMap<String, String>();
		for (String condition : query.split("(?i)\\s+and\\s+")) {
			Matcher matcher = CONDITION.matcher(condition);
			if (!matcher.matches())
				throw new IllegalArgumentException("Bad query: " + query);
			conditions.put(matcher.group(1), matcher.group(2));
		}
		StringBuilder result = new StringBuilder();
		synchronized (db) {
			for (Document document : db.documents.values()) {
				if (!document.pairs.entrySet().containsAll(conditions.entrySet()))
					continue;
				StringBuilder record = new StringBuilder();
				for (Map.Entry<String, String> pair : document.pairs.entrySet())
					record.append(record.length() == 0 ? "" : "\t").append(pair.getKey()).append('=').append(pair.getValue());
				result.append(record).append('\n');
			}
		}
		return result.toString();
	}

	/**
	 * Empties the database.
	 */
	public void delete() {
		Database db = open();
		synchronized (db) {
			db.documents.clear();
		}
	}

	/**
	 * @return whether any document was removed
	 */
	public Boolean deleteCollection(String collectionID) {
		Database db = open();
		synchronized (db) {
			return db.documents.values().removeIf(d -> d.pairs.get(COLLECTION).equals(collectionID));
		}
	}

	public Long getCollectionDocuments(String collectionID) {
		Database db = open();
		synchronized (db) {
			return db.documents.values().stream().filter(d -> d.pairs.get(COLLECTION).equals(collectionID)).count();
		}
	}

	public Set<String> getCollectionsOfIndex(String indexName) {
		Database db = open();
		Set<String> collections = new TreeSet<String>();
		synchronized (db) {
			for (Document document : db.documents.values())
				if (document.index.equals(indexName))
					collections.add(document.pairs.get(COLLECTION));
		}
		return collections;
	}

	public Set<String> getIndicesOfCollection(String collectionID) {
		Database db = open();
		Set<String> indices = new TreeSet<String>();
		synchronized (db) {
			for (Document document : db.documents.values())
				if (document.pairs.get(COLLECTION).equals(collectionID))
					indices.add(document.index);
		}
		return indices;
	}

	/**
	 * Registers the index type of each key.
	 */
	public void addIndexTypes(Map<String, String> indexTypes) {
		Database db = open();
		synchronized (db) {
			db.indexTypes.putAll(indexTypes);
		}
	}

	/**
	 * Recomputes the collections and fields from the stored documents; getMetaIndex gives them
	 * until the next load.
	 */
	public void loadMetaFromDatabase() {
		Database db = open();
		MetaIndex meta = new MetaIndex();
		synchronized (db) {
			for (Document document : db.documents.values()) {
				meta.getCollections().add(document.pairs.get(COLLECTION));
				for (String name : document.pairs.keySet())
					if (!name.equals(COLLECTION) && !name.equals(OBJECT))
						meta.getFields().add(name);
			}
		}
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
