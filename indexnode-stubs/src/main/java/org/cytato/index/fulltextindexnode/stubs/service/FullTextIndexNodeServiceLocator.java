/*
 * Creates client stubs for the full-text index node port, either at a fixed local endpoint address
 * or at a URL the caller supplies, and passes this locator to each stub as its service.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;

public class FullTextIndexNodeServiceLocator extends Service implements FullTextIndexNodeService {

	private static final long serialVersionUID = 1L;

	public String getFullTextIndexNodePortTypePortAddress() {
		return "http://localhost:8080/axis/services/ForwardIndexNode";
	}

	public FullTextIndexNodePortType getFullTextIndexNodePortTypePort() throws ServiceException {
		try {
			// A malformed address is rethrown as a ServiceException that wraps the
			// MalformedURLException, so callers handle one exception type.
			return getFullTextIndexNodePortTypePort(new URL(getFullTextIndexNodePortTypePortAddress()));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	public FullTextIndexNodePortType getFullTextIndexNodePortTypePort(URL portAddress) throws ServiceException {
		// Each call builds a new stub, and nothing is cached between calls.
		return new FullTextIndexNodePortTypeBindingStub(portAddress, this);
	}
}
