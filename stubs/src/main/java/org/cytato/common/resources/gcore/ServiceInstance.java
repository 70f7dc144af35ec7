/*
 * Stand-in for the registry's record of a published WS-resource, and for the registry itself: a
 * folder (system property cytato.registry, by default cytato-registry in the temp folder) that
 * holds a folder per scope and in it one entry file per resource.
 */
package org.cytato.common.resources.gcore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ServiceInstance {

	public static final String CYTATO_NS = "http://cytato-system.org/namespaces";

	private final Properties properties;

	private ServiceInstance(Properties properties) {
		this.properties = properties;
	}

	public Properties properties() {
		return properties;
	}

	public URI endpoint() {
		return URI.create(properties.getProperty("Source"));
	}

	public String key() {
		return properties.getProperty("Key");
	}

	private static File folder(String scope) {
		return new File(System.getProperty("cytato.registry", new File(System.getProperty("java.io.tmpdir"), "cytato-registry").getPath()), scope);
	}

	private static File entry(String scope, String key) throws IOException {
		return new File(folder(scope), URLEncoder.encode(key, "UTF-8") + ".properties");
	}

	public static synchronized void publish(String scope, String key, Properties entry) throws IOException {
		folder(scope).mkdirs();
		try (OutputStream out = new FileOutputStream(entry(scope, key))) {
			entry.store(out, null);
		}
	}

	public static synchronized void unpublish(String scope, String key) {
		try {
			entry(scope, key).delete();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The resources published in the scope.
	 */
	public static synchronized List<ServiceInstance> list(String scope) throws IOException {
		List<ServiceInstance> instances = new ArrayList<ServiceInstance>();
		File[] files = folder(scope).listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (!file.getName().endsWith(".properties"))
				continue;
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
			instances.add(new ServiceInstance(properties));
		}
		return instances;
	}
}
