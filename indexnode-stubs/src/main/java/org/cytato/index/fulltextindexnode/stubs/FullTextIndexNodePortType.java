/*
 * Declares the remote interface a client uses to call one index node; the node service locators in
 * the service package return it as their port type. Because it extends Remote, every operation
 * also declares RemoteException for transport failures, separate from the service or WSRF faults
 * each one lists.
 */
package org.cytato.index.fulltextindexnode.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.types.VOID;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.lifetime.DestroyResponse;
import org.oasis.wsrf.lifetime.ResourceNotDestroyedFaultType;
import org.oasis.wsrf.lifetime.SetTerminationTime;
import org.oasis.wsrf.lifetime.SetTerminationTimeResponse;
import org.oasis.wsrf.lifetime.TerminationTimeChangeRejectedFaultType;
import org.oasis.wsrf.lifetime.UnableToSetTerminationTimeFaultType;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.InvalidQueryExpressionFaultType;
import org.oasis.wsrf.properties.InvalidResourcePropertyQNameFaultType;
import org.oasis.wsrf.properties.InvalidSetResourcePropertiesRequestContentFaultType;
import org.oasis.wsrf.properties.QueryEvaluationErrorFaultType;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;
import org.oasis.wsrf.properties.ResourceUnknownFaultType;
import org.oasis.wsrf.properties.SetResourcePropertiesResponse;
import org.oasis.wsrf.properties.SetResourceProperties_Element;
import org.oasis.wsrf.properties.SetResourcePropertyRequestFailedFaultType;
import org.oasis.wsrf.properties.UnableToModifyResourcePropertyFaultType;
import org.oasis.wsrf.properties.UnknownQueryExpressionDialectFaultType;

/**
 * Remote port of one index node. The first nine operations are service-specific and signal service
 * errors as CYTATOFault. The rest are the standard WS-ResourceProperties and WS-ResourceLifetime
 * operations, each with its own standard fault types.
 */
public interface FullTextIndexNodePortType
  extends Remote
{
  /**
   * Takes a single locator string and answers with a boolean; any failure on the service side
   * comes back as CYTATOFault.
   */
  public boolean feedLocator(String locator)
    throws RemoteException, CYTATOFault;
  
  /**
   * Both request and result are plain strings, so the query syntax and result format are not fixed
   * by this interface.
   */
  public String query(String query)
    throws RemoteException, CYTATOFault;
  
  /**
   * Takes a String request, unlike destroyNode, refresh and rebuildMetaIndex, which take VOID.
   */
  public boolean shutdown(String request)
    throws RemoteException, CYTATOFault;
  
  /**
   * destroyNode is a separate operation from the lifetime destroy below: it reports CYTATOFault,
   * not the lifetime faults.
   */
  public boolean destroyNode(VOID request)
    throws RemoteException, CYTATOFault;
  
  public boolean refresh(VOID request)
    throws RemoteException, CYTATOFault;
  
  public boolean rebuildMetaIndex(VOID request)
    throws RemoteException, CYTATOFault;
  
  /**
   * The only service-specific operation whose result is a structured response type instead of a
   * boolean or string.
   */
  public GetIndexInformationResponse getIndexInformation(VOID request)
    throws RemoteException, CYTATOFault;
  
  /**
   * The collections arrive wrapped in StringArray rather than a plain Java array.
   */
  public boolean setCollections(StringArray collections)
    throws RemoteException, CYTATOFault;
  
  /**
   * Same shape as setCollections: a StringArray in, a boolean out.
   */
  public boolean setFields(StringArray fields)
    throws RemoteException, CYTATOFault;
  
  public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request)
    throws RemoteException, InvalidResourcePropertyQNameFaultType, ResourceUnknownFaultType;
  
  public GetResourcePropertyResponse getResourceProperty(QName name)
    throws RemoteException, InvalidResourcePropertyQNameFaultType, ResourceUnknownFaultType;
  
  /**
   * The ResourceUnknownFaultType here is written in full because the imported simple name refers
   * to the properties package's fault of the same name.
   */
  public DestroyResponse destroy(Destroy request)
    throws RemoteException, org.oasis.wsrf.lifetime.ResourceUnknownFaultType, ResourceNotDestroyedFaultType;
  
  /**
   * Raises UnknownQueryExpressionDialectFaultType for an unsupported query dialect, separately
   * from a malformed expression or one that fails during evaluation.
   */
  public QueryResourcePropertiesResponse queryResourceProperties(QueryResourceProperties_Element request)
    throws RemoteException, UnknownQueryExpressionDialectFaultType, InvalidResourcePropertyQNameFaultType, InvalidQueryExpressionFaultType, QueryEvaluationErrorFaultType, ResourceUnknownFaultType;
  
  public SetResourcePropertiesResponse setResourceProperties(SetResourceProperties_Element request)
    throws RemoteException, InvalidResourcePropertyQNameFaultType, InvalidSetResourcePropertiesRequestContentFaultType, SetResourcePropertyRequestFailedFaultType, ResourceUnknownFaultType, UnableToModifyResourcePropertyFaultType;
  
  /**
   * Also uses the lifetime package's ResourceUnknownFaultType, like destroy, not the imported
   * properties one.
   */
  public SetTerminationTimeResponse setTerminationTime(SetTerminationTime request)
    throws RemoteException, UnableToSetTerminationTimeFaultType, org.oasis.wsrf.lifetime.ResourceUnknownFaultType, TerminationTimeChangeRejectedFaultType;
}
