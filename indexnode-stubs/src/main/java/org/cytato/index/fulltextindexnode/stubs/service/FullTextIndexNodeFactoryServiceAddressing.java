/*
 * Extends the factory service so a stub can also be obtained from a WS-Addressing endpoint
 * reference rather than a bare URL; the addressing locator implements it.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;

public interface FullTextIndexNodeFactoryServiceAddressing
  extends FullTextIndexNodeFactoryService
{
  public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort(EndpointReferenceType endpointReference)
    throws ServiceException;
}
