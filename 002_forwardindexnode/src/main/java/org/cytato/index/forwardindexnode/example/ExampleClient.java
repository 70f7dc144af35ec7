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
 * Creates an index resource through the factory of a running container, feeds it a result set
 * file, queries it and prints the index information. Arguments: the index id (default "example")
 * and the container's address (default http://localhost:8080/axis/services/).
 */
public class ExampleClient {

	public static void main(String[] args) throws Exception {
		String indexID = args.length > 0 ? args[0] : "example";
		String address = args.length > 1 ? args[1] : "http://localhost:8080/axis/services/";

		CreateResource request = new CreateResource();
		request.setIndexID(indexID);
		EndpointReferenceType factory = new EndpointReferenceType(new AttributedURI(address + "ForwardIndexNodeFactory"));
		EndpointReferenceType epr = new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(factory).createResource(request).getEndpointReference();
		FullTextIndexNodePortType node = new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(epr);
		System.out.println("Created resource " + indexID + " at " + epr.getAddress());

		File resultSet = File.createTempFile("resultset", ".txt");
		resultSet.deleteOnExit();
		Files.write(resultSet.toPath(), Arrays.asList("collectionID=books\tObjectID=1\ttitle=Dune\tauthor=Herbert", "collectionID=books\tObjectID=2\ttitle=Emma\tauthor=Austen"));
		System.out.println("feedLocator: " + node.feedLocator(resultSet.toURI().toString()));

		// The feed runs in the background; then the node pushes the collections and fields.
		GetIndexInformationResponse info = node.getIndexInformation(new VOID());
		for (int i = 0; i < 100 && info.getCollectionID().getArray().length == 0; i++) {
			Thread.sleep(100);
			info = node.getIndexInformation(new VOID());
		}
		System.out.print("query author = Austen:\n" + node.query("author = Austen"));
		System.out.println("index " + info.getIndexID() + ", collections " + Arrays.toString(info.getCollectionID().getArray()) + ", fields " + Arrays.toString(info.getFields().getArray()));
	}
}
