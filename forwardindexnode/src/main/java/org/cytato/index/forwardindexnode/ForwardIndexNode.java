/*
 * Serves a forward index node whose stored data lives in a CouchBaseNode reached through the
 * stateful Resource of the current context. Each operation looks up that Resource, gets its node,
 * and hands off storage work such as feeding result sets, counting, querying and deleting. After a
 * change to the stored collections or fields, updateManagerProperties reloads the meta data and
 * finds every instance registered under the same service name, class and cluster ID. It then sends
 * each one the collection and field lists and asks it to refresh. feedLocator and feed do their
 * work on a background thread and return at once, while feedLocatorUnit runs inline and leaves the
 * update of other instances to a later flush.
 */
package org.cytato.index.forwardindexnode;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.types.URI;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.porttypes.CYTATOPortType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.types.VOID;
import org.cytato.common.resources.gcore.ServiceInstance;
import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.couchbase.CouchBaseNode;
import org.cytato.couchbase.entities.MetaIndex;
import org.cytato.index.fulltextindexnode.stubs.CreateResource;
import org.cytato.index.fulltextindexnode.stubs.CreateResourceResponse;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodeFactoryPortType;
import org.cytato.index.fulltextindexnode.stubs.FullTextIndexNodePortType;
import org.cytato.index.fulltextindexnode.stubs.GetIndexInformationResponse;
import org.cytato.index.forwardindexnode.stubs.KeyDescriptionArray;
import org.cytato.index.forwardindexnode.stubs.KeyDescriptionType;
import org.cytato.index.fulltextindexnode.stubs.StringArray;
import org.cytato.index.fulltextindexnode.stubs.service.FullTextIndexNodeFactoryServiceAddressingLocator;
import org.cytato.index.fulltextindexnode.stubs.service.FullTextIndexNodeServiceAddressingLocator;
import org.cytato.resources.discovery.client.api.DiscoveryClient;
import org.cytato.resources.discovery.client.queries.api.SimpleQuery;
import org.cytato.resources.discovery.icclient.ICFactory;
import org.globus.wsrf.ResourceException;
import org.oasis.wsrf.lifetime.Destroy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the ForwardIndexNode Service.
 */
public class ForwardIndexNode extends CYTATOPortType {

	/**
	 * Added to each discovered endpoint address to form the address of that instance's factory.
	 */
	protected final static String FACTORY = "Factory";
	/**
	 * SERVICE_NAME and SERVICE_CLASS must match the ServiceName and ServiceClass values in the
	 * discovery query made by discoverForwardIndexNodes.
	 */
	protected final static String SERVICE_NAME = "ForwardIndexNode";
	protected final static String SERVICE_CLASS = "Index";

	/**
	 * Name of the stateful context property read by initializeClusterID. It is unboxed directly,
	 * so it must hold a Boolean.
	 */
	private static final String USE_CLUSTER_ID = "useClusterId";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onReady() throws Exception {
		super.onReady();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ServiceContext getServiceContext() {

		return ServiceContext.getContext();

	}

	/**
	 * Passed as the timeout for the node port type proxies in destroyNode and
	 * updateManagerProperties. The factory proxies are built without one.
	 */
	protected static final int TIMEOUT = 700000;

	private static final Logger logger = LoggerFactory.getLogger(ForwardIndexNode.class);

	/**
	 * While the resource is still initializing, this fails with a CYTATOFault carrying the message.
	 */
	public synchronized GetIndexInformationResponse getIndexInformation(VOID request) throws CYTATOFault {
		try {
			Resource managementResource = getResource();
			if (managementResource.isInitializing())
				throw new Exception("Resource is not initialized yet");
			// The response copies the index ID, collection IDs and fields from the resource, with
			// both arrays wrapped in StringArray.
			GetIndexInformationResponse response = new GetIndexInformationResponse();
			response.setIndexID(managementResource.getIndexID());
			StringArray colStringArray = new StringArray();
			colStringArray.setArray(managementResource.getCollectionID());
			response.setCollectionID(colStringArray);
			StringArray fieldStringArray = new StringArray();
			fieldStringArray.setArray(managementResource.getFields());
			response.setFields(fieldStringArray);
			return response;
		} catch (Exception e) {
			logger.error("Exception", e);
			throw new CYTATOFault(new String[] { e.getMessage() });
		}
	}

	/**
	 * Starts from the first value of the resource's ClusterID property, and leaves it null if a
	 * ResourceException is logged. When useClusterId is false, the value is replaced by the
	 * service context scope string, so discovery then matches instances whose ClusterID equals
	 * that scope.
	 */
	private String initializeClusterID() {
		logger.info("resource key  is : " + getResouceKey());

		// Initialize cluster id
		String clusterID = null;
		try {
			clusterID = (String) getResource().getResourcePropertySet().get("ClusterID").get(0);
			logger.info("after get resource clusterID is : " + clusterID);
		} catch (ResourceException e) {
			logger.error("Error while initializing cluster id", e);
		}

		// do we have a setting for clusterID?
		StatefulContext pctx = StatefulContext.getContext();
		// A missing property unboxes to a NullPointerException, which is not caught here and
		// reaches the caller.
		boolean useClusterID = (Boolean) pctx.getProperty(USE_CLUSTER_ID);
		if (!useClusterID) {
			clusterID = ServiceContext.getContext().getScope().toString();
		}

		return clusterID;
	}

	public Long collectionCount(String collectionID) {
		logger.info("collectionCount : " + collectionID);
		CouchBaseNode couchbaseNode = getForwardNode();
		// The count comes straight from the node for the given collection ID, with no change.
		Long collectionCount = couchbaseNode.getCollectionDocuments(collectionID);
		logger.info("collectionCount result : " + collectionCount);
		return collectionCount;
	}

	public StringArray getCollectionsOfIndex(String indexName) {
		CouchBaseNode couchbaseNode = getForwardNode();
		// The order of the returned array follows the iteration order of the node's set.
		Set<String> collections = couchbaseNode.getCollectionsOfIndex(indexName);
		StringArray res = new StringArray();
		res.setArray(collections.toArray(new String[0]));
		return res;
	}

	public StringArray getIndicesOfCollection(String collectionID) {
		CouchBaseNode couchbaseNode = getForwardNode();
		Set<String> indices = couchbaseNode.getIndicesOfCollection(collectionID);
		StringArray res = new StringArray();
		res.setArray(indices.toArray(new String[0]));
		return res;
	}

	/**
	 * The cluster ID and the node are found on the calling thread before the worker starts, and
	 * the worker uses only these captured values. The true return only means the thread was
	 * started. The feed result is only logged, and the other instances are updated only when it is
	 * true.
	 */
	public boolean feedLocator(String resultSetLocation) {

		final String clusterID = initializeClusterID();
		final String key = getResouceKey();
		logger.info("resource key in feeding : " + key);

		final CouchBaseNode couchbaseNode = getForwardNode();

		// Create a new thread
		Thread t = new Thread() {
			@Override
			public void run() {
				// start feeding
				try {
					boolean result = couchbaseNode.feedLocator(resultSetLocation);
					logger.info("Feeding completed, result was: " + result);
					if (result) {
						updateManagerProperties(couchbaseNode, clusterID);
						logger.info("Properties updating completed");
					} else {
						logger.info("Results was false. Properties not updated");
					}
				} catch (Exception e) {
					logger.error("Exception", e);
				}
			}
		};
		// The thread is never joined, so neither failures nor the feed result reach the caller.
		t.start();
		return true;
	}

	/**
	 * Runs inline and returns the node's own feed result, or false after a logged exception. The
	 * other cluster instances get the new collections and fields only through a later flush.
	 */
	public boolean feedLocatorUnit(String resultSetLocation) {

		final String key = getResouceKey();
		logger.info("resource key in feeding : " + key);

		final CouchBaseNode couchbaseNode = getForwardNode();

		// start feeding
		try {
			boolean result = couchbaseNode.feedLocator(resultSetLocation);
			logger.info("Feeding completed, result was: " + result);
			logger.info("Will NOT update the properties because it is feedLocatorUnit. Try flush() after feeding all the result sets");
			return result;

		} catch (Exception e) {
			logger.error("Exception", e);
		}

		return false;

	}

	/**
	 * Works like feedLocator, but the other instances are updated only when the feed succeeded and
	 * flush is true. The "Properties updating completed" line is logged even when that step was
	 * skipped.
	 */
	public boolean feed(String resultSetLocation, boolean flush) {

		final String clusterID = initializeClusterID();
		final String key = getResouceKey();
		logger.info("resource key in feeding : " + key);

		final CouchBaseNode couchbaseNode = getForwardNode();

		// Create a new thread
		Thread t = new Thread() {
			@Override
			public void run() {
				// start feeding
				try {
					boolean result = couchbaseNode.feedLocator(resultSetLocation);
					logger.info("Feeding completed, result was: " + result);
					if (result) {
						if (flush) {
							updateManagerProperties(couchbaseNode, clusterID);
						}
					}
					logger.info("Properties updating completed");
				} catch (Exception e) {
					logger.error("Exception", e);
				}
			}
		};
		t.start();
		return true;
	}

	/**
	 * Pushes the current collections and fields to every node of the cluster. Only a CYTATOFault
	 * turns the result into false.
	 */
	public boolean flush(VOID v) {

		// The cluster ID is found outside the try, so a missing useClusterId property throws
		// instead of returning false.
		String clusterID = initializeClusterID();
		try {
			logger.info("Flushing index...");
			CouchBaseNode couchbaseNode = getForwardNode();
			boolean flushResult = updateManagerProperties(couchbaseNode, clusterID);
			logger.info("Flushing index result : " + flushResult);
			return flushResult;
		} catch (CYTATOFault e) {
			logger.error("Failed to flush index", e);
		}
		return false;
	}

	/**
	 * Errors come back as text starting with "Caught Exception " rather than as a fault, so
	 * callers have to check the returned string.
	 */
	public String query(String queryString) {
		logger.info("Query : " + queryString);
		try {
			return getForwardNode().query(queryString);
		} catch (Exception e) {
			logger.error("Exception", e);
			return "Caught Exception " + e.getMessage();
		}
	}

	public boolean shutdown(String nothing) {

		String clusterID = initializeClusterID();
		// deleting data
		// clear the resource
		try {
			// Only the word DELETE, in any case and with surrounding whitespace trimmed, deletes
			// the stored data and sends the resulting meta to the other instances. Any other
			// value, including null, only shuts the node down.
			if (nothing != null && nothing.trim().equalsIgnoreCase("DELETE")) {
				getForwardNode().delete();
				updateManagerProperties(getForwardNode(), clusterID);
			}
			getForwardNode().shutdown();
			return true;
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return false;

	}

	public boolean deleteCollection(String collectionID) {

		String clusterID = initializeClusterID();

		try {
			// The Boolean is unboxed in the if, so a null result throws, is logged and yields
			// false.
			Boolean result = getForwardNode().deleteCollection(collectionID);
			logger.info("Feeding completed, result was: " + result);
			if (result) {
				updateManagerProperties(getForwardNode(), clusterID);
			}
			return result;
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return false;
	}

	public boolean destroyNode(VOID voidType) {

		String clusterID = initializeClusterID();

		// get all fwd indices to delete
		boolean hasFailed = false;
		// The other nodes are found before the local delete, so the list does not depend on the
		// local node's state afterwards.
		HashMap<String, Set<String>> endpoints = discoverForwardIndexNodes(Arrays.asList(getForwardNodeClientScope()), clusterID);

		logger.info("Found endpoints to shutdown " + endpoints);

		
		
		logger.info("Deleting indices...");
		//first delete the indices
		try{
			// When the local delete fails, the method returns at once and no remote resource is
			// touched.
			getForwardNode().delete();
		}catch(Exception e){
			logger.error("Error deleting the indices...", e);
			return false;
		}
		logger.info("Deleting indices DONE");
		
		// foreach endpoint shutdown instance
		// foreach resource id destroy resource
		CYTATOScope scope = CYTATOScope.getScope(getForwardNodeClientScope());
		for (String endpoint : endpoints.keySet()) {
			for (String key : endpoints.get(endpoint)) {

				logger.info("Destoying resource " + endpoint + " " + key);

				// create factory
				try {
					// create factory stuff
					EndpointReferenceType factoryEPR = new EndpointReferenceType(new AttributedURI(endpoint + FACTORY));
					FullTextIndexNodeFactoryPortType fpt = new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(factoryEPR);
					fpt = (FullTextIndexNodeFactoryPortType) CYTATORemotePortTypeContext.getProxy(fpt, scope, new CYTATOSecurityManager[0]);
					// create resource
					CreateResource cr = new CreateResource();
					cr.setIndexID(key);
					// Creating a resource with the discovered key as its index ID returns an
					// endpoint reference bound to that key, which the port proxy below is built
					// from.
					CreateResourceResponse crr = fpt.createResource(cr);

					logger.info("created resource at endpoint " + crr.getEndpointReference());

					// get port
					FullTextIndexNodePortType pt = new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(crr.getEndpointReference()); 
					pt = (FullTextIndexNodePortType) CYTATORemotePortTypeContext.getProxy(pt, scope, TIMEOUT, new CYTATOSecurityManager[0]);
					// A false shutdown counts as a failure, and that resource is left undestroyed.
					// The loop moves on to the next key either way.
					if (!pt.shutdown("")) {
						logger.error("error deleting index at : " + endpoint);
						hasFailed = true;
					} else {
						// destroy resource
						logger.info("Destroying of discovered resource...");
						pt.destroy(new Destroy());
						logger.info("Destroying of discovered resource...OK");
					}
				} catch (URI.MalformedURIException e) {
					logger.error("Exception", e);
					hasFailed = true;
				} catch (ServiceException e) {
					logger.error("Exception", e);
					hasFailed = true;
				} catch (RemoteException e) {
					logger.error("Exception", e);
					hasFailed = true;
				} catch (Exception e) {
					logger.error("Exception", e);
					hasFailed = true;
				}

			}
		}

		// True only when every endpoint and key pair was shut down and destroyed. An empty
		// discovery result therefore gives true.
		return !hasFailed;
	}

	/**
	 * Force the node to reload the collection list and metaindex data.
	 */
	public boolean refresh(VOID voidType) {
		try {
			getForwardNode().loadMetaFromDatabase();
			return true;
		} catch (Exception e) {
			logger.error("Exception ",e);
			return false;
		}
	}
	
	/**
	 * The collection IDs and fields are read only to be logged. The real work is the same meta
	 * reload as refresh, but it is refused while the resource is still initializing.
	 */
	public boolean rebuildMetaIndex(VOID voidType) {
		try{
			Resource managementResource = getResource();
			if (managementResource.isInitializing())
				throw new Exception("Resource is not initialized yet");

			String[] collectionIds = managementResource.getCollectionID();
			String[] fields = managementResource.getFields();

			logger.info("Adding collectionsIDs: " + Arrays.toString(collectionIds));
			logger.info("Adding fields: " + Arrays.toString(fields));

			getForwardNode().loadMetaFromDatabase();
			return true;
			
		}catch(Exception e) {
			logger.error("Exception",e);
			return false;
		}
	}

	public boolean setCollections(StringArray collectionIDs) throws CYTATOFault {
		try {
			Resource resource = getResource();
			// Replaces the stored collection IDs and saves them. A RemoteException becomes a
			// fault, other exceptions are only logged, and the method still returns true.
			resource.setCollectionID(collectionIDs.getArray());
			resource.store();
		} catch (RemoteException re) {
			throw new CYTATOFault(new String[] { re.getMessage() });
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return true;
	}

	public boolean setFields(StringArray fields) throws CYTATOFault {
		try {
			Resource resource = getResource();
			// Same pattern as setCollections, applied to the stored field names.
			resource.setFields(fields.getArray());
			resource.store();
		} catch (RemoteException re) {
			throw new CYTATOFault(new String[] { re.getMessage() });
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return true;
	}

	public boolean addKeyDescription(KeyDescriptionArray kda) throws CYTATOFault {
		try {

			Resource resource = getResource();

			KeyDescriptionType[] kdaOld = resource.getKeyDescription();
			// A null array, or a null inner array, counts as no new descriptions.
			KeyDescriptionType[] kdaNew = kda != null && kda.getArray() != null ? kda.getArray() : new KeyDescriptionType[0];

			Map<String, String> keyValues = new HashMap<String, String>();
			logger.info("clusterID was null");
			if (kda != null && kda.getArray() != null)
				for (KeyDescriptionType kdt : kda.getArray()) {
					// When two descriptions share a key name, the later one's index type ID wins
					// in the map sent to the node.
					keyValues.put(kdt.getKeyName(), kdt.getIndexTypeID());
				}

			logger.info("about to add index types");
			// Index types are registered with the node before the resource is changed, so a later
			// store failure leaves the node ahead of the stored descriptions.
			getForwardNode().addIndexTypes(keyValues);

			// New descriptions go first and old ones after, with no removal of duplicates. For
			// example, old [a, b] plus new [c] stores [c, a, b].
			KeyDescriptionType[] allKda = new KeyDescriptionType[kdaNew.length + kdaOld.length];

			int i = 0;
			for (KeyDescriptionType kdt : kdaNew)
				allKda[i++] = kdt;

			for (KeyDescriptionType kdt : kdaOld)
				allKda[i++] = kdt;

			resource.setKeyDescription(allKda);

			resource.store();

		} catch (RemoteException re) {
			throw new CYTATOFault(new String[] { re.getMessage() });
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return true;
	}

	/**
	 * Replaces the stored descriptions entirely with the given array, or with none when it is
	 * missing. Index types are still only added to the forward node.
	 */
	public boolean setKeyDescription(KeyDescriptionArray kda) throws CYTATOFault {
		try {

			Map<String, String> keyValues = new HashMap<String, String>();
			logger.info("clusterID was null");
			if (kda != null && kda.getArray() != null)
				for (KeyDescriptionType kdt : kda.getArray()) {
					keyValues.put(kdt.getKeyName(), kdt.getIndexTypeID());
				}

			logger.info("about to add index types");
			// As in addKeyDescription, the node is updated before the resource is touched.
			getForwardNode().addIndexTypes(keyValues);

			Resource resource = getResource();
			resource.setKeyDescription(kda != null && kda.getArray() != null ? kda.getArray() : new KeyDescriptionType[0]);
			resource.store();

		} catch (RemoteException re) {
			throw new CYTATOFault(new String[] { re.getMessage() });
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return true;
	}

	/**
	 * Reloads the meta from the database first, so the lists sent out reflect stored data rather
	 * than a cached copy. A failure at one endpoint is logged and skipped, and the method returns
	 * true whatever happens inside the loop. The discovery uses the forward node's own scope and
	 * may include this node's own registration.
	 */
	private boolean updateManagerProperties(CouchBaseNode forwardNode, String clusterID) throws CYTATOFault {

		// ask the forward node for the contents (fields and collections)
		forwardNode.loadMetaFromDatabase();
		MetaIndex meta = forwardNode.getMetaIndex();

		ArrayList<String> collectionIdsToBeAdded = new ArrayList<String>(meta.getCollections());
		ArrayList<String> fieldsToBeAdded = new ArrayList<String>(meta.getFields());

		logger.info("fields to be added: " + fieldsToBeAdded);
		logger.info("Collections to be added: " + collectionIdsToBeAdded);

		HashMap<String, Set<String>> endpoints = discoverForwardIndexNodes(Arrays.asList(forwardNode.getScope()), clusterID);

		// foreach instance update collections and fields
		// array list to string

		StringArray sac = new StringArray();
		// Both arrays are built once and the same objects are sent to every instance.
		sac.setArray(collectionIdsToBeAdded.toArray(new String[0]));

		StringArray saf = new StringArray();
		saf.setArray(fieldsToBeAdded.toArray(new String[0]));

		// foreach resource id create resource
		for (String endpoint : endpoints.keySet()) {
			for (String key : endpoints.get(endpoint)) {
				logger.info("Recreating resource " + endpoint + " " + key);
				// create factory
				try {
					// create factory stuff
					EndpointReferenceType factoryEPR = new EndpointReferenceType(new AttributedURI(endpoint + FACTORY));
					FullTextIndexNodeFactoryPortType fpt = new FullTextIndexNodeFactoryServiceAddressingLocator().getFullTextIndexNodeFactoryPortTypePort(factoryEPR);
					String scope = forwardNode.getScope();
					fpt = (FullTextIndexNodeFactoryPortType) CYTATORemotePortTypeContext.getProxy(fpt, CYTATOScope.getScope(scope), new CYTATOSecurityManager[0]);
					// create resource
					CreateResource cr = new CreateResource();
					cr.setIndexID(key);
					CreateResourceResponse crr = fpt.createResource(cr);

					logger.info("created resource at endpoint " + crr.getEndpointReference());
					// get port
					FullTextIndexNodePortType pt = new FullTextIndexNodeServiceAddressingLocator().getFullTextIndexNodePortTypePort(crr.getEndpointReference());
					pt = (FullTextIndexNodePortType) CYTATORemotePortTypeContext.getProxy(pt, CYTATOScope.getScope(forwardNode.getScope()), TIMEOUT, new CYTATOSecurityManager[0]);

					// Collections are set, then fields, then refresh is called so that the
					// instance reloads with both lists in place.
					pt.setCollections(sac);
					pt.setFields(saf);

					logger.info("refreshing cache in " + crr.getEndpointReference());
					pt.refresh(new VOID());
				} catch (URI.MalformedURIException e) {
					logger.error("Exception", e);
				} catch (ServiceException e) {
					logger.error("Exception", e);
				} catch (RemoteException e) {
					logger.error("Exception", e);
				} catch (Exception e) {
					logger.error("Exception", e);
				}

			}
		}

		return true;
	}

	/**
	 * Escapes single quotes so the value can be placed inside a quoted
	 * query string literal.
	 */
	private static String escapeQueryValue(String value) {
		// Doubles each single quote, so a'b becomes a''b. A null value stays null and appears as
		// the text null once it is concatenated into the query.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * For each scope, sets the ScopeProvider scope, which stays at the last scope after return. It
	 * queries ServiceInstance entries matching the service class, service name and cluster ID,
	 * then groups their keys by endpoint string. For example, two instances at one endpoint with
	 * keys k1 and k2 give that endpoint the set {k1, k2}. The same key found in several scopes
	 * collapses to one entry, and an empty scope list gives an empty map.
	 */
	public static HashMap<String, Set<String>> discover(String serviceName, String serviceClass, List<String> scopes, String clusterID) {
		logger.info("Discovering : serviceName " + serviceName + " serviceClass, " + serviceClass + " scopes : " + scopes + " clusterID : " + clusterID);
		HashMap<String, Set<String>> endpoints = new HashMap<String, Set<String>>();
		for (String scope : scopes) {
			// create scope
			ScopeProvider.instance.set(scope);
			// query RR for indices in this scope
			SimpleQuery query = ICFactory.queryFor(ServiceInstance.class);
			query.addNamespace("ns1", java.net.URI.create("http://cytato-system.org/namespaces/index/ForwardIndexNode/service")).addCondition("$resource/Data/cytato:ServiceClass/text() eq '" + escapeQueryValue(serviceClass) + "'").addCondition("$resource/Data/cytato:ServiceName/text() eq '" + escapeQueryValue(serviceName) + "'")
					.addCondition("$resource/Data/ns1:ClusterID/text() eq '" + escapeQueryValue(clusterID) + "'");
			DiscoveryClient<ServiceInstance> client = ICFactory.clientFor(ServiceInstance.class);
			List<ServiceInstance> resources = client.submit(query);
			for (ServiceInstance se : resources) {
				logger.info("service instance properties : " + se.properties());
				String endpoint = se.endpoint().toString();
				if (endpoints.containsKey(endpoint)) {
					Set<String> wsr = endpoints.get(endpoint);
					wsr.add(se.key());
					// This put stores the same set object that was just changed, so the map is
					// unchanged except for the added key.
					endpoints.put(endpoint, wsr);
				} else {
					Set<String> wsr = new HashSet<String>();
					wsr.add(se.key());
					endpoints.put(endpoint, wsr);
				}
			}
		}
		return endpoints;
	}
	
	
	/**
	 * Discovers the locations of the indexes identified by the index id.
	 * 
	 * @param scopes
	 *            the scope to search in.
	 * @param indexID
	 *            the index id
	 * @param epr the endpoint reference
	 * @return a hashmap with the locations of the indices
	 */
	public static HashMap<String, Set<String>> discoverByIndexID(String serviceName, String serviceClass, List<String> scopes, String indexID, String epr) {

		// Unlike discover, this matches IndexID and the Source element against the given epr
		// instead of ClusterID, and does not log instance properties.
		logger.info("Discovering : serviceName " + serviceName + " serviceClass, " + serviceClass + " scopes : " + scopes + " indexID : " + indexID);
		HashMap<String, Set<String>> endpoints = new HashMap<String, Set<String>>();
		for (String scope : scopes) {
			// create scope
			ScopeProvider.instance.set(scope);
			// query RR for indices in this scope
			SimpleQuery query = ICFactory.queryFor(ServiceInstance.class);
			query.addNamespace("ns1", java.net.URI.create("http://cytato-system.org/namespaces/index/ForwardIndexNode/service")).addCondition("$resource/Data/cytato:ServiceClass/text() eq '" + escapeQueryValue(serviceClass) + "'").addCondition("$resource/Data/cytato:ServiceName/text() eq '" + escapeQueryValue(serviceName) + "'")
				
					.addCondition("$resource/Data/ns1:IndexID/text() eq '" + escapeQueryValue(indexID) + "'")
					.addCondition("$resource/Source/text() eq '" + escapeQueryValue(epr) + "'")
				
					;
				
			DiscoveryClient<ServiceInstance> client = ICFactory.clientFor(ServiceInstance.class);
			List<ServiceInstance> resources = client.submit(query);
			for (ServiceInstance se : resources) {
				String endpoint = se.endpoint().toString();
				if (endpoints.containsKey(endpoint)) {
					Set<String> wsr = endpoints.get(endpoint);
					wsr.add(se.key());
					endpoints.put(endpoint, wsr);
				} else {
					Set<String> wsr = new HashSet<String>();
					wsr.add(se.key());
					endpoints.put(endpoint, wsr);
				}
			}
		}
		return endpoints;
	}

	/**
	 * Discovers the locations of the forward index node services.
	 * 
	 * @param scopes
	 *            the scope to search in.
	 * @return a hashmap with the locations of the indices
	 */
	public static HashMap<String, Set<String>> discoverForwardIndexNodes(List<String> scopes, String clusterID) {
		// Fixes the service name and class to this service's own values, so only forward index
		// node registrations in the given cluster are returned.
		return discover(SERVICE_NAME, SERVICE_CLASS, scopes, clusterID);
	}

	private Resource getResource() throws ResourceException {
		// The resource is found through the web service home of the current stateful context, so
		// the result depends on the context of the calling thread.
		return (Resource) StatefulContext.getContext().getWSHome().find();
	}

	private String getResouceKey() {
		try {
			// Returns null after a logged exception, and callers then log or build on a null key.
			String resourceKey = getResource().getResourceKey();
			logger.info("getResouceKey : " + resourceKey);
			return resourceKey;
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return null;
	}

	private CouchBaseNode getForwardNode() {
		try {
			// Returns null after a logged exception. Callers use the result without a check, so
			// they then throw a NullPointerException.
			return getResource().getForwardNodeClient().getForwardNode();
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return null;
	}

	private String getForwardNodeClientScope() {
		try {
			// Returns null after a logged exception, and destroyNode then passes a list holding
			// null to discovery.
			return getResource().getForwardNodeClient().getScope();
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return null;
	}

	public static void main(String[] args) {

		// Runs a discovery with one scope string used as both the scope and the cluster ID. The
		// result is thrown away and only the discovery's own log lines show what was found.
		discoverForwardIndexNodes(Arrays.asList("/cytato/devsec"), "/cytato/devsec");

	}

}
