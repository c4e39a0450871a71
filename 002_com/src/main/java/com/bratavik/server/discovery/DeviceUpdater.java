package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.CommunityTarget;
import com.bratavik.common.discovery.DeviceOption;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.util.SystemStatus;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jgraph.graph.AttributeMap;

/**
 * Rebuilds a single device from a fresh SNMP read and puts it in place of the stored node, both in
 * the topology data and in every graph that contains it.
 */
public class DeviceUpdater implements NodeUpdater{
	private static final Logger _logger = Logger.getLogger(NodeUpdater.class.getName());
	/**
	 * update the node of node option.
	 * the new node is created from the SNMP session of read community,
	 * its ethernet interfaces without mac address get the one from the arp cache,
	 * then it replaces the old node in the data and in the attached graphs.
	 * @param option
	 * @return false if the SNMP session can't be created, otherwise true
	 */
	@Override
	public boolean update(NodeOption option){
		DeviceOption dOption = (DeviceOption) option;
		// The device file is parsed before the node factory runs, so that factory lookups can see
		// user-defined devices.
		DeviceInfoParse.getInstance().parseDataFile();//this is a special for parsing the user device file
		//1. create the node in case of the SNMP session of read community is OK
		NetworkNodeFactory nodeFactory = new NetworkNodeFactory(option);
		SnmpSession session = createSession(dOption);
		if (session == null){
			return false;
		}
		NetworkNodeBean newNode = nodeFactory.createNetworkNode(session);
		new ActiveDeviceChecker().completeMac(newNode);
		
		TopologyData data = GraphDao.createData();
		// oldNode must exist, because updateAttachedModels dereferences it without a null check.
		NetworkNodeBean oldNode = data.getBean(dOption.getId());
		
		// This runs before updateBean, so graph nodes are matched against the old node's state. A
		// non-clean discovery then merges the old bean's data into the new node.
		NetworkGraphModel[] graphs = updateAttachedModels(data, oldNode, newNode, dOption);
		if (!dOption.isCleanDiscovery()){
			ModelUtil.updateBean(oldNode, newNode);
		}
		
		//update the data
		data.setBean(newNode);
		// The data is saved before the graphs are saved and before clients are notified, so that
		// reloading clients see the new node.
		GraphDao.saveData(data);
		saveGraphs(graphs);
		
		CallbackServer.getInstance().notifyAllClients(
			       SystemStatus.getCurrentClient(),
			       "GraphLoaderProxy",
			       "askToLoadNewData",
			       null,
			       null);
		
		return true;
	}
	
	private void saveGraphs(NetworkGraphModel[] graphs){
		boolean again = DiscoveryOptions.shouldStop();
		for (int i = 0; i < graphs.length; ++i){
			if (graphs[i] != null) {
				GraphDao.saveGraph(graphs[i], ModelUtil.getGraphType(graphs[i]));
			}
			if (again){
				break;
			}
		}
	}

	/**
	 * update the attached graph models, at the same time the attached node
	 * connection may be influenced for replacing the old node with the new node
	 * as the entire new node may be totally different
	 * @param data devices
	 * @param oldNode the existed node in the database, the entity can't be touched
	 * @param newNode the new node wholly got from the SNMP session of read community
	 * @param dOption
	 * @return the models that is affected owing to the node. they'll be replaced with old models on another place
	 */
	private NetworkGraphModel[] updateAttachedModels(TopologyData data, NetworkNodeBean oldNode, NetworkNodeBean newNode, DeviceOption dOption){
		//update graph
		List attachedGraphIds = oldNode.getAttachedGraphs();
		// If discovery should not continue, only the first attached graph is rebuilt and the other
		// slots stay null; saveGraphs skips those.
		boolean again = DiscoveryOptions.shouldContinue();
		NetworkGraphModel[] graphs = new NetworkGraphModel[attachedGraphIds.size()];
		for (int i = 0, n = graphs.length; i < n; ++i){
			NetworkGraphModel model = loadGraph(data, (GraphID)attachedGraphIds.get(i));
			if (model != null){
				NetworkNode node = model.getNodeByBean(oldNode);
				if (node != null){
					// Connections are moved over to the new bean before the old cell is removed,
					// so edges are not lost along with the cell.
					ModelUtil.updateConnections(model, node, newNode);
					model.remove(new Object[]{node});
					AttributeMap attr = node.getAttributes();
					NetworkNode newNetworkNode = new NetworkNode(newNode);
					// The new cell keeps the old cell's attributes, such as position. On a
					// non-clean discovery it also keeps the old icon.
					newNetworkNode.setAttributes(attr);
					if (!dOption.isCleanDiscovery()){
						newNetworkNode.setCurrentDefaultIcon(node.getCurrentDefaultIcon());
					}
					model.insert(new Object[]{newNetworkNode}, null, null, null, null);
				}
			}
			graphs[i] = model;
			if (!again){
				break;
			}
		}
		
		return graphs;
	}
	
	private NetworkGraphModel loadGraph(TopologyData data, GraphID gid){
		String xml = GraphDao.getGraph(gid);
		if (xml != null){
			NetworkGraphModel model = GraphModelXMLReader.read(xml, data);
			model.setID(gid);
			return model;
		}
		return null;
	}
	
	/**
	 * create a new SNMP session via user input. 
	 * @param dOption
	 * @return the new SnmpSession for device of given ip, null if it can't be created
	 */
	private SnmpSession createSession(DeviceOption dOption){
		SnmpSession session = null;
		ReadCommunity rc = dOption.getReadCommunity();
		// SNMP port 161 is used by default; a read community, if present, replaces the port and
		// community.
		CommunityTarget target = new CommunityTarget(dOption.getIP(), SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
		
       	try {
			session = new SnmpSession(target);
		
			// No retries: a single attempt with the user's timeout.
			session.setRetries(0);
			session.setTimeout(dOption.getTimeout());
			// Without a read community the session uses the library defaults. SNMPv3 credentials
			// are applied only when the version is 3.
			if (rc == null){
				return session;
			}
			
			((CommunityTarget)session.getTarget()).setPort(rc.getPort());
			((CommunityTarget)session.getTarget()).setReadCommunity(rc.getCommunity());
			session.setVersion(rc.getVersion());
			if (rc.getVersion() != 3){
				return session;
			}
			
			V3Params v3 = rc.getV3Params();
			session.setV3Params(v3.getUserName(),
					            v3.getAuthProtocol(),
								v3.getAuthPassword(),
								v3.getPrivProtocol(),
								v3.getPrivPassword());
		} catch (IOException e) {
			// A session that fails to construct or to be configured is discarded and null is
			// returned.
			_logger.error("createSession", e);
			session = null;
        }
		return session;
	}
}
