/*
 * Request bean for the factory, carrying only the id of the index to create or find.
 */
package org.cytato.index.fulltextindexnode.stubs;

public class CreateResource implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String indexID;

	public String getIndexID() {
		return indexID;
	}

	public void setIndexID(String indexID) {
		this.indexID = indexID;
	}
}
