/* Stand-in for the WS-ResourceLifetime message of this name. */
package org.oasis.wsrf.lifetime;

public class SetTerminationTime {
}
