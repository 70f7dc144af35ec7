/*
 * Stand-in for the WS-ResourceProperties fault of the same name: a plain exception.
 */
package org.oasis.wsrf.properties;

public class UnableToModifyResourcePropertyFaultType extends Exception {
	private static final long serialVersionUID = 1L;
}
