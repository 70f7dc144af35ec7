/*
 * Remote factory contract: a client sends a CreateResource request and gets back a
 * CreateResourceResponse.
 */
package org.cytato.index.fulltextindexnode.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.cytato.common.core.faults.CYTATOUnrecoverableFault;

/**
 * Being a Remote interface, each method must declare RemoteException.
 */
public interface FullTextIndexNodeFactoryPortType
  extends Remote
{
  /**
   * Creation fails either as RemoteException or as CYTATOUnrecoverableFault.
   */
  public CreateResourceResponse createResource(CreateResource request)
    throws RemoteException, CYTATOUnrecoverableFault;
}
