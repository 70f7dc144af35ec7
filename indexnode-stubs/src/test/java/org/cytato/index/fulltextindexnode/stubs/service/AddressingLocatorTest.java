/*
 * Checks that the addressing locators for the node port and the factory port turn an endpoint
 * reference into stubs whose shared addressing headers carry the reference's address as To, along
 * with its reference properties. It also checks that both locators reject a reference with no
 * address, or with a URN address, by throwing ServiceException.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.ReferencePropertiesType;
import org.junit.Test;

public class AddressingLocatorTest {

	/**
	 * Property key under which each stub is expected to hold its AddressingHeaders.
	 */
	private static final String SHARED_HEADERS = "org.apache.axis.message.addressing.SHARED_HEADERS";

	@Test
	public void stubCarriesToAndReferencePropertiesAsSharedHeaders() throws Exception {
		EndpointReferenceType epr = new EndpointReferenceType(new AttributedURI("http://localhost:8080/axis/services/ForwardIndexNode"));
		// A single distinct property lets the equality check below show whether this exact
		// properties object reached the headers.
		ReferencePropertiesType properties = new ReferencePropertiesType(new MessageElement("urn:test", "ResourceKey", "key"));
		epr.setProperties(properties);
		Stub node = (Stub) new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(epr);
		Stub factory = (Stub) new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(epr);
		// Both stubs come from the same endpoint reference, so one loop applies the same
		// expectations to each.
		for (Stub stub : new Stub[] { node, factory }) {
			AddressingHeaders headers = (AddressingHeaders) stub._getProperty(SHARED_HEADERS);
			assertEquals(epr.getAddress(), headers.getTo());
			assertEquals(properties, headers.getReferenceProperties());
		}
	}

	@Test
	public void missingOrMalformedAddressIsAServiceException() throws Exception {
		// The first reference has no address at all, and the second has a URN rather than a
		// network URL, which covers the missing and malformed cases.
		for (EndpointReferenceType epr : new EndpointReferenceType[] { new EndpointReferenceType(), new EndpointReferenceType(new AttributedURI("urn:index")) }) {
			try {
				new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(epr);
				// Reached only if no exception was thrown, and the message names the port and the
				// reference that got through.
				fail("node port from " + epr);
			} catch (ServiceException expected) {
			}
			// A separate try block means that a correct rejection from the node locator still lets
			// the factory locator be checked.
			try {
				new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(epr);
				fail("factory port from " + epr);
			} catch (ServiceException expected) {
			}
		}
	}
}
