/*
 * Hands out factory stubs that use this locator as their Axis service. The no-argument getter
 * binds to the fixed localhost:8080 address, and the other getter binds to any given URL.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;

public class FullTextIndexNodeFactoryServiceLocator extends Service implements FullTextIndexNodeFactoryService {

	private static final long serialVersionUID = 1L;

	public String getFullTextIndexNodeFactoryPortTypePortAddress() {
		return "http://localhost:8080/axis/services/ForwardIndexNodeFactory";
	}

	public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort() throws ServiceException {
		try {
			return getFullTextIndexNodeFactoryPortTypePort(new URL(getFullTextIndexNodeFactoryPortTypePortAddress()));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort(URL portAddress) throws ServiceException {
		return new FullTextIndexNodeFactoryPortTypeBindingStub(portAddress, this);
	}
}
