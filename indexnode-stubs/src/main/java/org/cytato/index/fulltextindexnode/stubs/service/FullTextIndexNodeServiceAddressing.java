/*
 * Adds a way to get an index node stub from a WS-Addressing endpoint reference instead of a plain
 * URL; the addressing locator implements it.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;

public interface FullTextIndexNodeServiceAddressing
  extends FullTextIndexNodeService
{
  public FullTextIndexNodePortType getFullTextIndexNodePortTypePort(EndpointReferenceType endpointReference)
    throws ServiceException;
}
