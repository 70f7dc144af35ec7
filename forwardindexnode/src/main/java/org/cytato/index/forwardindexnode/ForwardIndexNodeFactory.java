package org.cytato.index.forwardindexnode;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.ReferencePropertiesType;
import org.cytato.common.core.container.CYTATOContainer;
import org.cytato.common.core.porttypes.CYTATOPortType;
import org.cytato.common.core.state.CYTATOWSHome;
import org.cytato.index.fulltextindexnode.stubs.CreateResource;
import org.cytato.index.fulltextindexnode.stubs.CreateResourceResponse;
import org.globus.wsrf.ResourceException;

/**
 * The factory of the ForwardIndexNode resources, served at the node's address + "Factory".
 */
public class ForwardIndexNodeFactory extends CYTATOPortType {

	@Override
	protected ServiceContext getServiceContext() {
		return ServiceContext.getContext();
	}

	/**
	 * Creates the resource of the index, or finds the existing one, publishes it and answers with
	 * its endpoint reference: the ForwardIndexNode address, with the resource key as reference
	 * property.
	 */
	public synchronized CreateResourceResponse createResource(CreateResource request) throws Exception {
		CYTATOWSHome home = StatefulContext.getContext().getWSHome();
		String endpoint = CYTATOContainer.getServiceAddress(ForwardIndexNode.SERVICE_NAME);
		Resource resource;
		try {
			resource = (Resource) home.find(request.getIndexID());
		} catch (ResourceException e) {
			resource = new Resource(request.getIndexID(), endpoint);
			resource.initialise();
		}
		home.add(resource);

		MessageElement key = new MessageElement(CYTATOWSHome.RESOURCE_KEY);
		key.addTextNode(resource.getResourceKey());
		EndpointReferenceType epr = new EndpointReferenceType(new AttributedURI(endpoint));
		epr.setProperties(new ReferencePropertiesType(key));
		CreateResourceResponse response = new CreateResourceResponse();
		response.setEndpointReference(epr);
		return response;
	}
}
