/* Stand-in for the WS-ResourceProperties fault of this name. */
package org.oasis.wsrf.properties;

@SuppressWarnings("serial")
public class InvalidQueryExpressionFaultType extends Exception {
}
