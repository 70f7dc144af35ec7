/*
 * Loads the settings once, when the class initializes, from forwardindexnode.properties on the
 * classpath, and hands out that single instance. The scope is parsed anew from the "scope" setting
 * each time it is asked for.
 */
package org.cytato.index.forwardindexnode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.cytato.common.core.scope.CYTATOScope;

/**
 * The context of the ForwardIndexNode service: its settings, read from forwardindexnode.properties,
 * and the scope it runs in.
 */
public class ServiceContext {

	private static final ServiceContext context = new ServiceContext();

	private final Properties settings = new Properties();

	private ServiceContext() {
		try (InputStream in = ServiceContext.class.getResourceAsStream("/forwardindexnode.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// Thrown from the static initializer, so a read failure makes every use of the class
			// fail.
			throw new IllegalStateException("Cannot read the settings", e);
		}
	}

	public static ServiceContext getContext() {
		return context;
	}

	public CYTATOScope getScope() {
		return CYTATOScope.getScope(settings.getProperty("scope"));
	}

	String getSetting(String name) {
		return settings.getProperty(name);
	}
}
