/*
 * Stand-in for the discovery client: answers a query with the resources of the current scope
 * that satisfy it.
 */
package org.cytato.resources.discovery.client.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.cytato.common.resources.gcore.ServiceInstance;
import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.resources.discovery.client.queries.api.SimpleQuery;

public class DiscoveryClient<T> {

	@SuppressWarnings("unchecked")
	public List<T> submit(SimpleQuery query) {
		String scope = ScopeProvider.instance.get();
		if (scope == null)
			throw new IllegalStateException("No scope is set");
		List<T> result = new ArrayList<T>();
		try {
			for (ServiceInstance instance : ServiceInstance.list(scope))
				if (query.matches(instance.properties()))
					result.add((T) instance);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}
}
