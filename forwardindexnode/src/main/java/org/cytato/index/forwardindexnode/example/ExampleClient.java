/*
 * Runs the service's main flow as a client against a container at localhost:8080. It asks the
 * factory for the endpoint reference of the index "example", binds a port to it, writes a
 * two-record result set to a temporary file and feeds that file by its URI. It then polls the
 * index information until collections appear, queries the index and prints the results.
 */
package org.cytato.index.forwardindexnode.example;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.types.VOID;
import org.cytato.index.fulltextindexnode.stubs.CreateResource;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;
import org.cytato.index.fulltextindexnode.stubs.GetIndexInformationResponse;
import org.cytato.index.fulltextindexnode.stubs.service.FullTextIndexNodeFactoryServiceAddressingLocator;
import org.cytato.index.fulltextindexnode.stubs.service.FullTextIndexNodeServiceAddressingLocator;

/**
 * Creates the index resource "example" through the factory of the container at localhost:8080,
 * feeds it a result set file, queries it and prints the index information.
 */
public class ExampleClient {

	public static void main(String[] args) throws Exception {
		CreateResource request = new CreateResource();
		request.setIndexID("example");
		EndpointReferenceType factory = new EndpointReferenceType(new AttributedURI("http://localhost:8080/axis/services/ForwardIndexNodeFactory"));
		// The returned reference carries the resource key as a reference property, so later calls
		// on the port reach this index.
		EndpointReferenceType epr = new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(factory).createResource(request).getEndpointReference();
		FullTextIndexNodePortType node = new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(epr);

		File resultSet = File.createTempFile("resultset", ".txt");
		resultSet.deleteOnExit();
		// Each record is one line of tab-separated name=value pairs.
		Files.write(resultSet.toPath(), Arrays.asList("collectionID=books\tObjectID=1\ttitle=Dune\tauthor=Herbert", "collectionID=books\tObjectID=2\ttitle=Emma\tauthor=Austen"));
		System.out.println("feedLocator: " + node.feedLocator(resultSet.toURI().toString()));

		// The feed runs in the background, then the collections and fields are pushed.
		GetIndexInformationResponse info = node.getIndexInformation(new VOID());
		// Waits at most about ten seconds, 100 tries of 100 ms each. If no collection shows up,
		// the loop ends anyway and the query still runs.
		for (int i = 0; i < 100 && info.getCollectionID().getArray().length == 0; i++) {
			Thread.sleep(100);
			info = node.getIndexInformation(new VOID());
		}
		System.out.print("query author = Austen:\n" + node.query("author = Austen"));
		System.out.println("index " + info.getIndexID() + ", collections " + Arrays.toString(info.getCollectionID().getArray()) + ", fields " + Arrays.toString(info.getFields().getArray()));
	}
}
