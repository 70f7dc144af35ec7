/*
 * Stand-in for the web-service container: runs Axis's SimpleAxisServer on localhost. Its engine
 * takes the handlers and type mappings of client-config.wsdd and the services of deploy.wsdd, both
 * found on the class path. The port comes from the system property cytato.port (8080 by default;
 * 0 takes a free one).
 */
package org.cytato.common.core.container;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.deployment.wsdd.WSDDDocument;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.utils.XMLUtils;

public class CYTATOContainer {

	private static String address;

	/**
	 * Starts the container once; later calls give the address of the running one.
	 * 
	 * @return the address under which the services are served, ending with a slash
	 */
	public static synchronized String start(int port) throws Exception {
		if (address == null) {
			SimpleAxisServer server = new SimpleAxisServer();
			FileProvider config = new FileProvider(CYTATOContainer.class.getResourceAsStream("/client-config.wsdd"));
			server.setMyConfig(config);
			server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
			server.getAxisServer();
			new WSDDDocument(XMLUtils.newDocument(CYTATOContainer.class.getResourceAsStream("/deploy.wsdd"))).deploy(config.getDeployment());
			server.start(true);
			address = "http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/";
		}
		return address;
	}

	/**
	 * @return the address of a service of the running container
	 */
	public static String getServiceAddress(String serviceName) {
		return address + serviceName;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Container serving at " + start(Integer.getInteger("cytato.port", 8080)));
		Thread.currentThread().join();
	}
}
