/*
 * Serializable wrapper around a string array, used for collections and fields on the wire.
 */
package org.cytato.index.fulltextindexnode.stubs;

public class StringArray implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String[] array;

	public String[] getArray() {
		return array;
	}

	public void setArray(String[] array) {
		this.array = array;
	}
}
