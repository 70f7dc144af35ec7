/*
 * Turns a WS-Addressing endpoint reference into an index node port stub. The address is parsed as
 * a URL and passed to the inherited URL getter. The resulting stub then gets shared addressing
 * headers with the same address and the reference's properties, so requests through it are sent
 * with them.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;

public class FullTextIndexNodeServiceAddressingLocator
  extends FullTextIndexNodeServiceLocator
  implements FullTextIndexNodeServiceAddressing
{
  public FullTextIndexNodePortType getFullTextIndexNodePortTypePort(EndpointReferenceType epr)
    throws ServiceException
  {
    AttributedURI address = epr.getAddress();
    // Fails at once when the reference has no address, since no URL could be built from it.
    if (address == null) {
      throw new ServiceException("No address in EndpointReference");
    }
    URL endpoint;
    try
    {
      endpoint = new URL(address.toString());
    }
    catch (MalformedURLException e)
    {
      // A malformed address is rethrown inside a ServiceException.
      throw new ServiceException(e);
    }
    FullTextIndexNodePortType sp = getFullTextIndexNodePortTypePort(endpoint);
    // A null stub from the URL getter is returned unchanged, without any headers.
    if (sp != null)
    {
      AddressingHeaders headers = new AddressingHeaders();
      
      headers.setTo(address);
      headers.setReferenceProperties(epr.getProperties());
      ((Stub)sp)._setProperty("org.apache.axis.message.addressing.SHARED_HEADERS", headers);
    }
    return sp;
  }
}
