/*
 * Stand-in for the WS-ResourceLifetime message type of the same name: a plain bean.
 */
package org.oasis.wsrf.lifetime;

public class DestroyResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
