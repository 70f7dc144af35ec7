/*
 * Stand-in for the factory of discovery queries and clients.
 */
package org.cytato.resources.discovery.icclient;

import org.cytato.resources.discovery.client.api.DiscoveryClient;
import org.cytato.resources.discovery.client.queries.api.SimpleQuery;

public class ICFactory {

	public static SimpleQuery queryFor(Class<?> type) {
		return new SimpleQuery();
	}

	public static <T> DiscoveryClient<T> clientFor(Class<T> type) {
		return new DiscoveryClient<T>();
	}
}
