/*
 * Declares a JAX-RPC Service that hands out index node port stubs, with no argument or for a given
 * URL, and reports the port address as a string.
 */
package org.cytato.index.fulltextindexnode.stubs.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;

public interface FullTextIndexNodeService
  extends Service
{
  public String getFullTextIndexNodePortTypePortAddress();
  
  public FullTextIndexNodePortType getFullTextIndexNodePortTypePort()
    throws ServiceException;
  
  public FullTextIndexNodePortType getFullTextIndexNodePortTypePort(URL portAddress)
    throws ServiceException;
}
