/*
 * Stand-in for the container's base of a service's port type: Axis calls init once the service
 * object is ready, and destroy removes the WS-resource of the current call.
 */
package org.cytato.common.core.porttypes;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;

import org.cytato.common.core.state.CYTATOWSHome;
import org.globus.wsrf.ResourceException;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;

public abstract class CYTATOPortType implements ServiceLifecycle {

	public void init(Object context) throws ServiceException {
		try {
			onReady();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	public void destroy() {
	}

	protected void onReady() throws Exception {
	}

	protected abstract Object getServiceContext();

	public DestroyResponse destroy(Destroy request) throws ResourceException {
		CYTATOWSHome home = new CYTATOWSHome();
		home.remove(home.find());
		return new DestroyResponse();
	}
}
