/*
 * Declares a JAX-RPC Service that hands out factory port stubs, either with no argument or bound
 * to a given URL, and reports the port's address as a string.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;

public interface FullTextIndexNodeFactoryService
  extends Service
{
  public String getFullTextIndexNodeFactoryPortTypePortAddress();
  
  public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort()
    throws ServiceException;
  
  public FullTextIndexNodeFactoryPortType getFullTextIndexNodeFactoryPortTypePort(URL portAddress)
    throws ServiceException;
}
