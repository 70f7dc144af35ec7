/*
 * Stand-in for the WSRF fault raised when a WS-resource cannot be found or stored.
 */
package org.globus.wsrf;

import java.rmi.RemoteException;

public class ResourceException extends RemoteException {

	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}
}
