/*
 * Holds the state of one forward index as a WS-resource keyed by the index id. That state is the
 * scope the resource was created in, a client for the document store that exists only once
 * initialise() has run, and the collections, fields and key descriptions last stored. The array
 * fields start empty, not null, and their accessors synchronize on the resource.
 */
package org.cytato.index.forwardindexnode;

import org.cytato.common.core.state.CYTATOWSResource;
import org.cytato.index.forwardindexnode.stubs.KeyDescriptionType;

/**
 * The WS-resource of one forward index: its key is the index id. It is initializing until
 * initialise() connects it to the document store.
 */
public class Resource extends CYTATOWSResource {

	static final String NAMESPACE = "http://cytato-system.org/namespaces/index/ForwardIndexNode/service";

	private final String scope;
	/**
	 * Volatile, so a thread serving a request sees the change made by initialise() in another
	 * thread. It stays true for a resource that is added to the home without initialise().
	 */
	private volatile boolean initializing = true;
	private volatile ForwardNodeClient forwardNodeClient;
	private String[] collectionID = new String[0];
	private String[] fields = new String[0];
	private KeyDescriptionType[] keyDescription = new KeyDescriptionType[0];

	/**
	 * @param endpoint the address of the ForwardIndexNode service
	 */
	public Resource(String indexID, String endpoint) {
		this(indexID, endpoint, ServiceContext.getContext().getScope().toString());
	}

	private Resource(String indexID, String endpoint, String scope) {
		super(indexID, scope, endpoint, ForwardIndexNode.SERVICE_CLASS, ForwardIndexNode.SERVICE_NAME, NAMESPACE);
		this.scope = scope;
		setProperty("IndexID", indexID);
		setProperty("ClusterID", scope);
	}

	public void initialise() {
		// The client is written before the flag is cleared, and both fields are volatile, so a
		// reader that sees initializing as false also sees the client.
		forwardNodeClient = new ForwardNodeClient(getResourceKey(), scope);
		initializing = false;
	}

	public boolean isInitializing() {
		return initializing;
	}

	public String getIndexID() {
		return getResourceKey();
	}

	public ForwardNodeClient getForwardNodeClient() {
		return forwardNodeClient;
	}

	public synchronized String[] getCollectionID() {
		return collectionID;
	}

	public synchronized void setCollectionID(String[] collectionID) {
		this.collectionID = collectionID;
	}

	public synchronized String[] getFields() {
		return fields;
	}

	public synchronized void setFields(String[] fields) {
		this.fields = fields;
	}

	public synchronized KeyDescriptionType[] getKeyDescription() {
		return keyDescription;
	}

	public synchronized void setKeyDescription(KeyDescriptionType[] keyDescription) {
		this.keyDescription = keyDescription;
	}
}
