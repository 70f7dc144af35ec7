/*
 * Bean pairing a key name with an index type id. Resource keeps an array of these, and both fields
 * start null.
 */
package org.cytato.index.forwardindexnode.stubs;

public class KeyDescriptionType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String keyName;
	private String indexTypeID;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getIndexTypeID() {
		return indexTypeID;
	}

	public void setIndexTypeID(String indexTypeID) {
		this.indexTypeID = indexTypeID;
	}
}
