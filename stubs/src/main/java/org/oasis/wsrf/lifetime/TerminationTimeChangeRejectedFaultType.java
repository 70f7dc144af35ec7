/*
 * Stand-in for the WS-ResourceLifetime fault of the same name: a plain exception.
 */
package org.oasis.wsrf.lifetime;

public class TerminationTimeChangeRejectedFaultType extends Exception {
	private static final long serialVersionUID = 1L;
}
