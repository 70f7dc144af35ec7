/*
 * Stand-in for the container's empty message type.
 */
package org.cytato.common.core.types;

public class VOID implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
