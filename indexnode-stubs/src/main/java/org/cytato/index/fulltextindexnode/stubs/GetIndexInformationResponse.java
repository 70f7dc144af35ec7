/*
 * Bean returned by getIndexInformation with the index id, its collections and its fields. The two
 * lists are wrapped in StringArray and read through getArray(), and each of the three stays null
 * until set.
 */
package org.cytato.index.fulltextindexnode.stubs;

public class GetIndexInformationResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String indexID;
	private StringArray collectionID;
	private StringArray fields;

	public String getIndexID() {
		return indexID;
	}

	public void setIndexID(String indexID) {
		this.indexID = indexID;
	}

	public StringArray getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(StringArray collectionID) {
		this.collectionID = collectionID;
	}

	public StringArray getFields() {
		return fields;
	}

	public void setFields(StringArray fields) {
		this.fields = fields;
	}
}
