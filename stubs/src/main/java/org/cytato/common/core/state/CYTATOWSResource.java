/*
 * Stand-in for the container's base of a WS-resource: a key, a resource property set (each
 * property a list of values) and store(), which publishes the resource to the registry.
 */
package org.cytato.common.core.state;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.cytato.common.resources.gcore.ServiceInstance;
import org.globus.wsrf.ResourceException;

public abstract class CYTATOWSResource {

	private final String key;
	private final String scope;
	private final String endpoint;
	private final String serviceClass;
	private final String serviceName;
	private final String namespace;
	private final Map<String, List<Object>> properties = new ConcurrentHashMap<String, List<Object>>();

	/**
	 * @param namespace the namespace of the resource properties
	 */
	protected CYTATOWSResource(String key, String scope, String endpoint, String serviceClass, String serviceName, String namespace) {
		this.key = key;
		this.scope = scope;
		this.endpoint = endpoint;
		this.serviceClass = serviceClass;
		this.serviceName = serviceName;
		this.namespace = namespace;
	}

	public String getResourceKey() {
		return key;
	}

	public Map<String, List<Object>> getResourcePropertySet() {
		return properties;
	}

	protected void setProperty(String name, Object... values) {
		properties.put(name, Arrays.asList(values));
	}

	/**
	 * Publishes the resource in its scope: its endpoint as Source, the service class and name,
	 * and every resource property under Data.
	 */
	public void store() throws ResourceException {
		Properties entry = new Properties();
		entry.setProperty("Key", key);
		entry.setProperty("Source", endpoint);
		entry.setProperty("Data/{" + ServiceInstance.CYTATO_NS + "}ServiceClass", serviceClass);
		entry.setProperty("Data/{" + ServiceInstance.CYTATO_NS + "}ServiceName", serviceName);
		for (Map.Entry<String, List<Object>> property : properties.entrySet())
			entry.setProperty("Data/{" + namespace + "}" + property.getKey(), property.getValue().stream().map(String::valueOf).collect(Collectors.joining(" ")));
		try {
			ServiceInstance.publish(scope, key, entry);
		} catch (IOException e) {
			throw new ResourceException("Cannot publish " + key + ": " + e.getMessage());
		}
	}

	void unpublish() {
		ServiceInstance.unpublish(scope, key);
	}
}
