/*
 * Starts a container with port 0 and a fresh registry directory, then drives the service over
 * SOAP. It uses the generated ports, or raw Axis calls for operations the port type lacks, and
 * checks results both on the wire and on the Resource objects in the shared home. Each test uses
 * its own index ids, and the CouchBaseNode "test" of the test scope is deleted before each test.
 * Background work is awaited by polling for up to about ten seconds.
 */
package org.cytato.index.forwardindexnode;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.*;
import java.util.concurrent.Callable;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.*;
import org.apache.axis.constants.*;
import org.apache.axis.message.addressing.*;
import org.cytato.common.core.container.CYTATOContainer;
import org.cytato.common.core.state.CYTATOWSHome;
import org.cytato.common.core.types.VOID;
import org.cytato.couchbase.CouchBaseNode;
import org.cytato.index.forwardindexnode.stubs.*;
import org.cytato.index.fulltextindexnode.stubs.*;
import org.cytato.index.fulltextindexnode.stubs.service.*;
import org.junit.*;

/**
 * The service's jobs through SOAP, against a container started here.
 */
public class ForwardIndexNodeTest {

	private static final String SCOPE = "/cytato/devsec";
	private static final String DUNE = "collectionID=books\tObjectID=1\ttitle=Dune";
	private static String address;

	@BeforeClass
	public static void startContainer() throws Exception {
		System.setProperty("cytato.registry", Files.createTempDirectory("registry").toString());
		// The returned address is the base to which the tests append "ForwardIndexNodeFactory" and
		// "ForwardIndexNode".
		address = CYTATOContainer.start(0);
	}

	@Before
	public void emptyStore() {
		new CouchBaseNode("test", SCOPE).delete();
	}

	/**
	 * Asks the factory for the reference of indexID. Since the factory finds an existing resource
	 * rather than making a second one, two calls with one id give equal references.
	 */
	private static EndpointReferenceType create(String indexID) throws Exception {
		CreateResource request = new CreateResource();
		request.setIndexID(indexID);
		EndpointReferenceType factory = new EndpointReferenceType(new AttributedURI(address + "ForwardIndexNodeFactory"));
		return new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(factory).createResource(request).getEndpointReference();
	}

	private static FullTextIndexNodePortType port(EndpointReferenceType epr) throws Exception {
		return new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(epr);
	}

	/** An operation that the port type lacks, as an Axis call carrying the resource's headers. */
	private static Object call(EndpointReferenceType epr, String operation, Class<?> returnType, Object... args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(epr.getAddress().toString());
		AddressingHeaders headers = new AddressingHeaders();
		headers.setTo(epr.getAddress());
		headers.setReferenceProperties(epr.getProperties());
		// Hands the reference properties, which hold the resource key, to the addressing handler
		// as shared headers, the same way the generated stubs send them.
		call.setProperty("org.apache.axis.message.addressing.SHARED_HEADERS", headers);
		call.setOperationStyle(Style.WRAPPED);
		call.setOperationUse(Use.LITERAL);
		call.setOperationName(new QName("http://cytato-system.org/namespaces/index/FullTextIndexNode", operation));
		// Each argument is declared by its runtime class, so a primitive arrives boxed, and a call
		// with no arguments sends an empty request.
		for (int i = 0; i < args.length; i++)
			call.addParameter("arg" + i, call.getTypeMapping().getTypeQName(args[i].getClass()), args[i].getClass(), ParameterMode.IN);
		// Passing boolean.class as the return type yields a Boolean, which the tests cast.
		call.setReturnType(call.getTypeMapping().getTypeQName(returnType), returnType);
		return call.invoke(args);
	}

	/**
	 * Writes one record per line to a temporary file deleted on exit, and returns its file URI,
	 * the locator form the feed operations take.
	 */
	private static String resultSet(String... records) throws Exception {
		File file = File.createTempFile("resultset", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList(records));
		return file.toURI().toString();
	}

	private static String[] collections(FullTextIndexNodePortType node) throws Exception {
		return node.getIndexInformation(new VOID()).getCollectionID().getArray();
	}

	/**
	 * Polls up to 100 times at 100 ms, then asserts once more, so a condition that is still false
	 * fails the test.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	/**
	 * Reads the Resource straight from the home the service uses, which works because the test
	 * shares its JVM with the container.
	 */
	private static Resource resource(String indexID) throws Exception {
		return (Resource) StatefulContext.getContext().getWSHome().find(indexID);
	}

	@Test
	public void factoryCreatesOrFindsAResourcePublishedForDiscovery() throws Exception {
		EndpointReferenceType epr = create("created");
		// A second create for the same id must give an equal reference, showing find-or-create.
		assertEquals(epr.toString(), create("created").toString());
		assertEquals("created", port(epr).getIndexInformation(new VOID()).getIndexID());
		String endpoint = address + "ForwardIndexNode";
		// Discovery by index id maps each endpoint to the set of index ids it serves.
		assertEquals(Collections.singleton("created"), ForwardIndexNode.discoverByIndexID("ForwardIndexNode", "Index", Arrays.asList(SCOPE), "created", endpoint).get(endpoint));
		assertTrue(ForwardIndexNode.discoverForwardIndexNodes(Arrays.asList(SCOPE), SCOPE).get(endpoint).contains("created"));
		ForwardIndexNode.main(new String[0]);
	}

	@Test
	public void whileInitializingInformationFaultsAndRebuildFails() throws Exception {
		CYTATOWSHome home = StatefulContext.getContext().getWSHome();
		// Added after create, so requests through the reference are expected to meet this
		// resource, which never ran initialise().
		Resource initializing = new Resource("initializing", address + "ForwardIndexNode");
		EndpointReferenceType epr = create("initializing");
		home.add(initializing);
		try {
			port(epr).getIndexInformation(new VOID());
			fail();
		} catch (RemoteException e) {
			assertEquals("Resource is not initialized yet", e.getMessage());
		}
		assertFalse(port(epr).rebuildMetaIndex(new VOID()));
		// Removed so that later tests do not meet the uninitialised resource.
		home.remove(initializing);
	}

	@Test
	public void feedLocatorPushesCollectionsAndFieldsToTheCluster() throws Exception {
		FullTextIndexNodePortType other = port(create("other"));
		assertTrue(port(create("fed")).feedLocator(resultSet(DUNE)));
		// Feeding one index updates the collections of another index in the same cluster, in the
		// background, hence the wait.
		await(() -> collections(other).length == 1);
		// Only title is listed as a field, while collectionID and ObjectID are not.
		assertArrayEquals(new String[] { "title" }, other.getIndexInformation(new VOID()).getFields().getArray());
	}

	@Test
	public void feedLocatorUnitAndFeedWithoutFlushPushNothingUntilFlush() throws Exception {
		EndpointReferenceType epr = create("unit");
		FullTextIndexNodePortType node = port(epr);
		// A result set with a record lacking ObjectID gives false, as does a missing file. The
		// first record is still indexed, as the next query shows.
		assertFalse((Boolean) call(epr, "feedLocatorUnit", boolean.class, resultSet(DUNE, "collectionID=books")));
		assertFalse((Boolean) call(epr, "feedLocatorUnit", boolean.class, "file:/missing"));
		assertEquals(DUNE + "\n", node.query("ObjectID = 1"));
		// With false as the second argument nothing is pushed, yet the records still become
		// queryable.
		assertTrue((Boolean) call(epr, "feed", boolean.class, resultSet("collectionID=films\tObjectID=2"), false));
		await(() -> node.query("collectionID = films").length() > 0);
		// An extra pause, so that a push, had one been made, would have arrived before checking
		// that none did.
		Thread.sleep(300);
		assertEquals(0, collections(node).length);
		// flush pushes both collections: books from the unit feed and films from this feed.
		assertTrue((Boolean) call(epr, "flush", boolean.class, new VOID()));
		assertArrayEquals(new String[] { "books", "films" }, collections(node));
		// With true the feed pushes by itself, bringing the count to three.
		assertTrue((Boolean) call(epr, "feed", boolean.class, resultSet("collectionID=music\tObjectID=3"), true));
		await(() -> collections(node).length == 3);
	}

	@Test
	public void queryAnswersMatchingRecordsOrCaughtException() throws Exception {
		EndpointReferenceType epr = create("queried");
		call(epr, "feedLocatorUnit", boolean.class, resultSet(DUNE + "\tauthor=Herbert", "collectionID=books\tObjectID=2\tauthor=Austen"));
		// Conditions joined with "and" must all match, and only record 2 has author Austen.
		assertEquals("collectionID=books\tObjectID=2\tauthor=Austen\n", port(epr).query("author = Austen and collectionID = books"));
		// A malformed query comes back as text starting with "Caught Exception" rather than as a
		// fault.
		assertTrue(port(epr).query("author").startsWith("Caught Exception "));
	}

	@Test
	public void countsCollectionsOfIndicesAndIndicesOfCollections() throws Exception {
		EndpointReferenceType first = create("first");
		call(first, "feedLocatorUnit", boolean.class, resultSet(DUNE, "collectionID=books\tObjectID=2"));
		call(create("second"), "feedLocatorUnit", boolean.class, resultSet("collectionID=films\tObjectID=1"));
		// Both records of first are in books, so the count is 2.
		assertEquals(2L, call(first, "collectionCount", Long.class, "books"));
		assertArrayEquals(new String[] { "books" }, ((StringArray) call(first, "getCollectionsOfIndex", StringArray.class, "first")).getArray());
		// Asked through first, it still answers which indices hold films, here second.
		assertArrayEquals(new String[] { "second" }, ((StringArray) call(first, "getIndicesOfCollection", StringArray.class, "films")).getArray());
	}

	@Test
	public void deleteCollectionPushesOnlyWhenSomethingWasDeleted() throws Exception {
		EndpointReferenceType epr = create("deleting");
		FullTextIndexNodePortType node = port(epr);
		call(epr, "feedLocatorUnit", boolean.class, resultSet(DUNE));
		StringArray marker = new StringArray();
		marker.setArray(new String[] { "marker" });
		// Markers are set so the test can see whether a delete pushed new lists.
		assertTrue(node.setCollections(marker));
		assertTrue(node.setFields(marker));
		// Deleting an unknown collection gives false and leaves both markers in place.
		assertFalse((Boolean) call(epr, "deleteCollection", boolean.class, "unknown"));
		assertArrayEquals(marker.getArray(), collections(node));
		assertArrayEquals(marker.getArray(), node.getIndexInformation(new VOID()).getFields().getArray());
		// Deleting books removes the only collection, and the push that follows empties the list.
		assertTrue((Boolean) call(epr, "deleteCollection", boolean.class, "books"));
		assertEquals(0, collections(node).length);
	}

	/**
	 * Builds key descriptions with the given names, all of index type "type".
	 */
	private static KeyDescriptionArray keys(String... names) {
		KeyDescriptionArray array = new KeyDescriptionArray();
		array.setArray(new KeyDescriptionType[names.length]);
		for (int i = 0; i < names.length; i++) {
			array.getArray()[i] = new KeyDescriptionType();
			array.getArray()[i].setKeyName(names[i]);
			array.getArray()[i].setIndexTypeID("type");
		}
		return array;
	}

	private static List<String> keyNames(String indexID) throws Exception {
		List<String> names = new ArrayList<String>();
		for (KeyDescriptionType key : resource(indexID).getKeyDescription())
			names.add(key.getKeyName());
		return names;
	}

	@Test
	public void keyDescriptionsAreAddedNewFirstOrReplaced() throws Exception {
		EndpointReferenceType epr = create("keys");
		call(epr, "addKeyDescription", boolean.class, keys("old"));
		call(epr, "addKeyDescription", boolean.class, keys("new1", "new2"));
		// New descriptions go in front of the old ones and keep their own order.
		assertEquals(Arrays.asList("new1", "new2", "old"), keyNames("keys"));
		call(epr, "setKeyDescription", boolean.class, keys("only"));
		assertEquals(Arrays.asList("only"), keyNames("keys"));
		// Without arguments the call sends an empty request, and the list is emptied.
		call(epr, "setKeyDescription", boolean.class);
		assertEquals(Collections.emptyList(), keyNames("keys"));
		// An empty add leaves the list empty, and the next add works from there.
		call(epr, "addKeyDescription", boolean.class);
		call(epr, "addKeyDescription", boolean.class, keys("again"));
		assertEquals(Arrays.asList("again"), keyNames("keys"));
	}

	@Test
	public void refreshAndRebuildReloadTheMetadata() throws Exception {
		EndpointReferenceType epr = create("reloaded");
		CouchBaseNode store = resource("reloaded").getForwardNodeClient().getForwardNode();
		call(epr, "feedLocatorUnit", boolean.class, resultSet(DUNE));
		// A unit feed does not fill the store's meta index; refresh does.
		assertEquals(0, store.getMetaIndex().getCollections().size());
		assertTrue(port(epr).refresh(new VOID()));
		assertEquals(Collections.singleton("books"), store.getMetaIndex().getCollections());
		call(epr, "feedLocatorUnit", boolean.class, resultSet("collectionID=films\tObjectID=1"));
		assertTrue(port(epr).rebuildMetaIndex(new VOID()));
		// Rebuild picks up films as well, giving two collections.
		assertEquals(2, store.getMetaIndex().getCollections().size());
	}

	@Test
	public void shutdownDeletesTheDataOnlyWhenAskedTo() throws Exception {
		FullTextIndexNodePortType kept = port(create("kept")), deleted = port(create("deleted")), reader = port(create("reader"));
		kept.feedLocator(resultSet(DUNE));
		// reader sees the pushed collection once the feed is through.
		await(() -> collections(reader).length == 1);
		assertTrue(kept.shutdown(""));
		// After a plain shutdown the index no longer answers, while reader still gets the record.
		assertTrue(kept.query("ObjectID = 1").startsWith("Caught Exception "));
		assertEquals(DUNE + "\n", reader.query("ObjectID = 1"));
		// A shutdown argument of "delete", surrounding spaces included, removes the stored record
		// and the collections that reader sees.
		assertTrue(deleted.shutdown(" delete "));
		assertEquals("", reader.query("ObjectID = 1"));
		assertEquals(0, collections(reader).length);
	}

	@Test
	public void destroyNodeLeavesNoResourceToDiscover() throws Exception {
		create("survivor");
		assertTrue(port(create("destroyer")).destroyNode(new VOID()));
		// After destroyNode, discovery finds nothing, not even survivor.
		assertTrue(ForwardIndexNode.discoverForwardIndexNodes(Arrays.asList(SCOPE), SCOPE).isEmpty());
	}
}
