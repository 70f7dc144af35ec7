/*
 * Stand-in for the container's home of WS-resources: keeps the resources of the container by key
 * and finds the one named by the ResourceKey SOAP header of the current call.
 */
package org.cytato.common.core.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPHeaderElement;
import org.globus.wsrf.ResourceException;

public class CYTATOWSHome {

	public static final QName RESOURCE_KEY = new QName("http://cytato-system.org/namespaces/core", "ResourceKey");

	private static final Map<String, CYTATOWSResource> resources = new ConcurrentHashMap<String, CYTATOWSResource>();

	public CYTATOWSResource find() throws ResourceException {
		MessageContext context = MessageContext.getCurrentContext();
		SOAPHeaderElement header = null;
		try {
			if (context != null && context.getRequestMessage() != null)
				header = context.getRequestMessage().getSOAPEnvelope().getHeaderByName(RESOURCE_KEY.getNamespaceURI(), RESOURCE_KEY.getLocalPart());
		} catch (AxisFault e) {
			throw new ResourceException(e.getMessage());
		}
		if (header == null)
			throw new ResourceException("No resource key in the call");
		return find(header.getValue());
	}

	public CYTATOWSResource find(String key) throws ResourceException {
		CYTATOWSResource resource = key == null ? null : resources.get(key);
		if (resource == null)
			throw new ResourceException("Unknown resource: " + key);
		return resource;
	}

	/**
	 * Keeps the resource and publishes it for discovery.
	 */
	public void add(CYTATOWSResource resource) throws ResourceException {
		resources.put(resource.getResourceKey(), resource);
		resource.store();
	}

	/**
	 * Forgets the resource and withdraws it from discovery.
	 */
	public void remove(CYTATOWSResource resource) {
		resources.remove(resource.getResourceKey());
		resource.unpublish();
	}
}
