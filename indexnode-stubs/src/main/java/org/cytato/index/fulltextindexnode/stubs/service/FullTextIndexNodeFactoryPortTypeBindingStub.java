/*
 * Client side of the factory. Its one operation sends a CreateResource as the part named request
 * and casts the reply to CreateResourceResponse, leaving all SOAP work to the shared invoke of
 * BindingStub.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Service;

import org.cytato.index.fulltextindexnode.stubs.CreateResource;
import org.cytato.index.fulltextindexnode.stubs.CreateResourceResponse;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;

public class FullTextIndexNodeFactoryPortTypeBindingStub extends BindingStub implements FullTextIndexNodeFactoryPortType {

	public FullTextIndexNodeFactoryPortTypeBindingStub(URL endpoint, Service service) {
		super(endpoint, service);
	}

	public CreateResourceResponse createResource(CreateResource request) throws RemoteException {
		return (CreateResourceResponse) invoke("createResource", "request", request, CreateResource.class, CreateResourceResponse.class);
	}
}
