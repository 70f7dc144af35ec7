package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Base of the binding stubs: every operation is one wrapped/literal SOAP call with one parameter.
 * The type mappings of the beans and of the addressing types, and the addressing handler that
 * sends the shared headers, come from client-config.wsdd.
 */
abstract class BindingStub extends Stub {

	static final String NAMESPACE = "http://cytato-system.org/namespaces/index/FullTextIndexNode";

	BindingStub(URL endpoint, Service service) {
		this.service = service == null ? new org.apache.axis.client.Service() : service;
		this.cachedEndpoint = endpoint;
	}

	protected Object invoke(String operation, String parameter, Object value, Class<?> type, Class<?> returnType) throws RemoteException {
		Call call;
		try {
			call = _createCall();
		} catch (ServiceException e) {
			throw new AxisFault("Failure trying to get the Call object", e);
		}
		call.setTargetEndpointAddress(cachedEndpoint);
		if (cachedTimeout != null)
			call.setTimeout(cachedTimeout);
		for (Object key : cachedProperties.keySet())
			call.setProperty((String) key, cachedProperties.get(key));
		call.setOperationStyle(Style.WRAPPED);
		call.setOperationUse(Use.LITERAL);
		call.setOperationName(new QName(NAMESPACE, operation));
		TypeMapping types = call.getTypeMapping();
		// The WS-ResourceProperties and lifetime messages are mapped as plain beans.
		for (Class<?> bean : new Class<?>[] { type, returnType })
			if (types.getTypeQName(bean) == null)
				call.registerTypeMapping(bean, new QName(NAMESPACE, bean.getSimpleName()), BeanSerializerFactory.class, BeanDeserializerFactory.class);
		call.addParameter(new QName("", parameter), types.getTypeQName(type), type, ParameterMode.IN);
		call.setReturnType(types.getTypeQName(returnType), returnType);
		setRequestHeaders(call);
		return call.invoke(new Object[] { value });
	}
}
