/*
 * Serializable bean wrapping an array of key descriptions, so the whole array is passed as one
 * argument.
 */
package org.cytato.index.forwardindexnode.stubs;

public class KeyDescriptionArray implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private KeyDescriptionType[] array;

	public KeyDescriptionType[] getArray() {
		return array;
	}

	public void setArray(KeyDescriptionType[] array) {
		this.array = array;
	}
}
