/*
 * Stand-in for the container's remote port type context: prepares a client stub for calls.
 */
package org.cytato.common.core.contexts;

import org.apache.axis.client.Stub;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class CYTATORemotePortTypeContext {

	public static Object getProxy(Object stub, CYTATOScope scope, CYTATOSecurityManager... managers) {
		return stub;
	}

	/**
	 * Sets the timeout of the stub's calls, in milliseconds.
	 */
	public static Object getProxy(Object stub, CYTATOScope scope, int timeout, CYTATOSecurityManager... managers) {
		((Stub) stub).setTimeout(timeout);
		return stub;
	}
}
