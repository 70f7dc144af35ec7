/* Stand-in for the WS-ResourceProperties message of this name. */
package org.oasis.wsrf.properties;

public class GetMultipleResourcePropertiesResponse {
}
