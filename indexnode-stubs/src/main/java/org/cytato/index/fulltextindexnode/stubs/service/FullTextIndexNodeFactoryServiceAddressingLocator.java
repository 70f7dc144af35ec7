/*
 * Builds a factory port stub from a WS-Addressing endpoint reference. The reference's address
 * becomes a URL, and the inherited URL-based getter makes the stub. Addressing headers holding
 * that address and the reference properties are then set on the stub so its calls carry them.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;

public class FullTextIndexNodeFactoryServiceAddressingLocator
  extends FullTextIndexNodeFactoryServiceLocator
  implements FullTextIndexNodeFactoryServiceAddressing
{
  public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort(EndpointReferenceType epr)
    throws ServiceException
  {
    AttributedURI address = epr.getAddress();
    // A reference without an address has no endpoint to connect to, so it fails before any URL
    // parsing.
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
      // Wraps the parse error so callers only ever see ServiceException, the one checked exception
      // this method declares.
      throw new ServiceException(e);
    }
    FullTextIndexNodeFactoryPortType sp = getFullTextIndexNodeFactoryPortTypePort(endpoint);
    // If the URL getter returns null, header setup is skipped and null goes back to the caller.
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
