/*
 * Stand-in for the container's scope: a path such as /cytato/devsec.
 */
package org.cytato.common.core.scope;

public class CYTATOScope {

	private final String scope;

	private CYTATOScope(String scope) {
		this.scope = scope;
	}

	public static CYTATOScope getScope(String scope) {
		return new CYTATOScope(scope);
	}

	@Override
	public String toString() {
		return scope;
	}
}
