/*
 * Serializable holder of one constructor-supplied text string, left publicly mutable.
 */
package org.cytato.index.entities;

import java.io.Serializable;

public class Snippet implements Serializable {

	private static final long serialVersionUID = 1L;
	public String text;
	
	public Snippet(String text){
		this.text = text;
	}
}
