/*
 * Stand-in for the scope provider: the scope of the current thread.
 */
package org.cytato.common.scope.api;

public class ScopeProvider {

	public static final ScopeProvider instance = new ScopeProvider();

	private final ThreadLocal<String> scope = new InheritableThreadLocal<String>();

	public void set(String scope) {
		this.scope.set(scope);
	}

	public String get() {
		return scope.get();
	}
}
