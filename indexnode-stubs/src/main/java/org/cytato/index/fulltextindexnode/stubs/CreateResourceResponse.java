/*
 * Answer bean of the factory, holding the endpoint reference of the created or found resource. Its
 * reference properties carry the resource key that later calls must send.
 */
package org.cytato.index.fulltextindexnode.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class CreateResourceResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private EndpointReferenceType endpointReference;

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}

	public void setEndpointReference(EndpointReferenceType endpointReference) {
		this.endpointReference = endpointReference;
	}
}
