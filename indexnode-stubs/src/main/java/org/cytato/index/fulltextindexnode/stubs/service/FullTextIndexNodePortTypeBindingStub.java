/*
 * Client side of one index resource. Each operation makes one call through BindingStub.invoke,
 * passing the operation name, the name of its single parameter, the value and the parameter and
 * return classes, and then casts the result. The node operations come first, followed by the
 * WS-ResourceProperties and WS-ResourceLifetime ones, whose message types invoke registers as
 * beans when the call's type mapping lacks them. The resource that answers is chosen by the
 * addressing headers the stub sends, not by these methods.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;

import org.cytato.common.core.types.VOID;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;
import org.cytato.index.fulltextindexnode.stubs.GetIndexInformationResponse;
import org.cytato.index.fulltextindexnode.stubs.StringArray;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;
import org.oasis.wsrf.properties.SetResourcePropertiesResponse;
import org.oasis.wsrf.properties.SetResourceProperties_Element;

public class FullTextIndexNodePortTypeBindingStub extends BindingStub implements FullTextIndexNodePortType {

	public FullTextIndexNodePortTypeBindingStub(URL endpoint, Service service) {
		super(endpoint, service);
	}

	public boolean feedLocator(String locator) throws RemoteException {
		// With boolean.class as the return type, invoke hands back a Boolean, which is unboxed
		// here, so a null result would throw a NullPointerException.
		return (Boolean) invoke("feedLocator", "resultSetLocation", locator, String.class, boolean.class);
	}

	public String query(String query) throws RemoteException {
		return (String) invoke("query", "queryString", query, String.class, String.class);
	}

	/**
	 * The single argument travels as the part named nothing. The tests pass an empty string to
	 * keep the data and "delete" to remove it.
	 */
	public boolean shutdown(String request) throws RemoteException {
		return (Boolean) invoke("shutdown", "nothing", request, String.class, boolean.class);
	}

	/**
	 * Operations without input send a VOID as the part named voidType.
	 */
	public boolean destroyNode(VOID request) throws RemoteException {
		return (Boolean) invoke("destroyNode", "voidType", request, VOID.class, boolean.class);
	}

	public boolean refresh(VOID request) throws RemoteException {
		return (Boolean) invoke("refresh", "voidType", request, VOID.class, boolean.class);
	}

	public boolean rebuildMetaIndex(VOID request) throws RemoteException {
		return (Boolean) invoke("rebuildMetaIndex", "voidType", request, VOID.class, boolean.class);
	}

	public GetIndexInformationResponse getIndexInformation(VOID request) throws RemoteException {
		// Unlike the other VOID operations, this one names its part request.
		return (GetIndexInformationResponse) invoke("getIndexInformation", "request", request, VOID.class, GetIndexInformationResponse.class);
	}

	/**
	 * The collections travel wrapped in a StringArray, as the part named collectionIDs.
	 */
	public boolean setCollections(StringArray collections) throws RemoteException {
		return (Boolean) invoke("setCollections", "collectionIDs", collections, StringArray.class, boolean.class);
	}

	public boolean setFields(StringArray fields) throws RemoteException {
		return (Boolean) invoke("setFields", "fields", fields, StringArray.class, boolean.class);
	}

	public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request) throws RemoteException {
		return (GetMultipleResourcePropertiesResponse) invoke("getMultipleResourceProperties", "request", request, GetMultipleResourceProperties_Element.class, GetMultipleResourcePropertiesResponse.class);
	}

	public GetResourcePropertyResponse getResourceProperty(QName name) throws RemoteException {
		// The property name is sent as a QName, the only argument here that is neither a bean nor
		// a string.
		return (GetResourcePropertyResponse) invoke("getResourceProperty", "name", name, QName.class, GetResourcePropertyResponse.class);
	}

	public DestroyResponse destroy(Destroy request) throws RemoteException {
		return (DestroyResponse) invoke("destroy", "request", request, Destroy.class, DestroyResponse.class);
	}

	public QueryResourcePropertiesResponse queryResourceProperties(QueryResourceProperties_Element request) throws RemoteException {
		return (QueryResourcePropertiesResponse) invoke("queryResourceProperties", "request", request, QueryResourceProperties_Element.class, QueryResourcePropertiesResponse.class);
	}

	public SetResourcePropertiesResponse setResourceProperties(SetResourceProperties_Element request) throws RemoteException {
		return (SetResourcePropertiesResponse) invoke("setResourceProperties", "request", request, SetResourceProperties_Element.class, SetResourcePropertiesResponse.class);
	}

	public SetTerminationTimeResponse setTerminationTime(SetTerminationTime request) throws RemoteException {
		return (SetTerminationTimeResponse) invoke("setTerminationTime", "request", request, SetTerminationTime.class, SetTerminationTimeResponse.class);
	}
}
