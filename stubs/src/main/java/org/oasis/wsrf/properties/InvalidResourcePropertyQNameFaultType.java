/* Stand-in for the WS-ResourceProperties fault of this name. */
package org.oasis.wsrf.properties;

@SuppressWarnings("serial")
public class InvalidResourcePropertyQNameFaultType extends Exception {
}
