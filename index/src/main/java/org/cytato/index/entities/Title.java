/*
 * Serializable language and title strings, preset to defaults until reassigned.
 */
package org.cytato.index.entities;

import java.io.Serializable;

public class Title implements Serializable {

	private static final long serialVersionUID = 1L;
	public String lang = "en" ;
	public String title = "title";
}
