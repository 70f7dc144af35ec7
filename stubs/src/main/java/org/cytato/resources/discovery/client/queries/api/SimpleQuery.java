/*
 * Stand-in for the discovery query: conditions of the form
 * $resource/<path>/text() eq '<value>', all of which a resource must satisfy.
 */
package org.cytato.resources.discovery.client.queries.api;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytato.common.resources.gcore.ServiceInstance;

public class SimpleQuery {

	private static final Pattern CONDITION = Pattern.compile("\\$resource/(.+)/text\\(\\) eq '((?:[^']|'')*)'");

	private final Map<String, String> namespaces = new HashMap<String, String>();
	private final List<String[]> conditions = new ArrayList<String[]>();

	public SimpleQuery() {
		namespaces.put("cytato", ServiceInstance.CYTATO_NS);
	}

	public SimpleQuery addNamespace(String prefix, URI uri) {
		namespaces.put(prefix, uri.toString());
		return this;
	}

	/**
	 * @throws IllegalArgumentException if the condition is not of the supported form
	 */
	public SimpleQuery addCondition(String condition) {
		// Only this eq form is accepted, and anything else is rejected at once; the real query
		// passes any XQuery condition text on to the registry to evaluate.
		Matcher matcher = CONDITION.matcher(condition.trim());
		if (!matcher.matches())
			throw new IllegalArgumentException("Unsupported condition: " + condition);
		StringBuilder path = new StringBuilder();
		for (String step : matcher.group(1).split("/")) {
			int colon = step.indexOf(':');
			if (colon >= 0) {
				String namespace = namespaces.get(step.substring(0, colon));
				if (namespace == null)
					throw new IllegalArgumentException("Unknown prefix in: " + condition);
				step = "{" + namespace + "}" + step.substring(colon + 1);
			}
			path.append(path.length() == 0 ? "" : "/").append(step);
		}
		conditions.add(new String[] { path.toString(), matcher.group(2).replace("''", "'") });
		return this;
	}

	public boolean matches(Properties resource) {
		for (String[] condition : conditions)
			if (!condition[1].equals(resource.getProperty(condition[0])))
				return false;
		return true;
	}
}
