/*
 * Stand-in for the WS-ResourceProperties message type of the same name: a plain bean.
 */
package org.oasis.wsrf.properties;

public class GetMultipleResourcePropertiesResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
