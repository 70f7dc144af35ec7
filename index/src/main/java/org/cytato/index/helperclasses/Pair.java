/*
 * Serializable holder of two public strings, each null until assigned.
 */
package org.cytato.index.helperclasses;

import java.io.Serializable;

	public class Pair implements Serializable{
		private static final long serialVersionUID = 1L;
		public String a,b;		
	}
