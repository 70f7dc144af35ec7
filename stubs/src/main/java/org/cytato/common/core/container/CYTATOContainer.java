/*
 * Stand-in for the web-service container: runs Axis's SimpleAxisServer on localhost with the
 * deployment descriptor deploy.wsdd found on the class path. The port comes from the system
 * property cytato.port (8080 by default; 0 takes a free one).
 */
package org.cytato.common.core.container;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class CYTATOContainer {

	private static SimpleAxisServer server;
	private static String address;

	/**
	 * Starts the container once; later calls give the address of the running one.
	 * 
	 * @return the address under which the services are served, ending with a slash
	 */
	public static synchronized String start(int port) throws Exception {
		if (server == null) {
			SimpleAxisServer axisServer = new SimpleAxisServer();
			axisServer.setMyConfig(new FileProvider(CYTATOContainer.class.getResourceAsStream("/deploy.wsdd")));
			axisServer.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
			axisServer.start(true);
			address = "http://localhost:" + axisServer.getServerSocket().getLocalPort() + "/axis/services/";
			server = axisServer;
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
