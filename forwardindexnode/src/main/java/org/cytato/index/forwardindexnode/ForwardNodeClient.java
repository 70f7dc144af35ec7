package org.cytato.index.forwardindexnode;

import org.cytato.couchbase.CouchBaseNode;

/**
 * The client of the document store node that holds a resource's index.
 */
public class ForwardNodeClient {

	private final CouchBaseNode forwardNode;
	private final String scope;

	public ForwardNodeClient(String indexID, String scope) {
		this.forwardNode = new CouchBaseNode(indexID, scope);
		this.scope = scope;
	}

	public CouchBaseNode getForwardNode() {
		return forwardNode;
	}

	public String getScope() {
		return scope;
	}
}
