/* Stand-in for the WS-ResourceLifetime fault of this name. */
package org.oasis.wsrf.lifetime;

@SuppressWarnings("serial")
public class TerminationTimeChangeRejectedFaultType extends Exception {
}
