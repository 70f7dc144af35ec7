package org.cytato.index.fulltextindexnode.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.cytato.common.core.faults.CYTATOUnrecoverableFault;

public abstract interface FullTextIndexNodeFactoryPortType
  extends Remote
{
  /**
   * Creation fails either as RemoteException or as CYTATOUnrecoverableFault.
   */
  public abstract CreateResourceResponse createResource(CreateResource request)
    throws RemoteException, CYTATOUnrecoverableFault;
}
