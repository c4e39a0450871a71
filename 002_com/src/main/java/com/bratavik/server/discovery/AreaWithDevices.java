/*
 * Collects the nodes found in one subnet and links them into topology graphs. addDevice sorts each
 * node: a routing Router goes to the top list and joins the customer graph, anything else goes to
 * the sub list, and every node joins the subnet's graph. The Subnet object exists only once a
 * sub-device is present, and connect joins each top device to it.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Router;
import com.bratavik.common.model.Subnet;
import com.bratavik.server.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class AreaWithDevices {
	private String _subnetIP;
	
	private Subnet _subnet;
	
	private List _topDevices = new ArrayList();
	
	private List _subDevices = new ArrayList();
	
	public AreaWithDevices(String subnetIP){
		_subnetIP = subnetIP;
	}
	
	public void addDevice(NetworkNodeBean node){
		boolean again = DiscoveryOptions.shouldContinue();
		if ((node instanceof Router) && ((Router)node).isRouting()){
			_topDevices.add(node);
			node.addTopoGraph(new GraphID(ServerConfig.getCustomerID(), "customer"));
			// When discovery is not to continue, the router is also kept as a sub-device, so
			// getAllDevices lists it twice.
			if (!again){
				_subDevices.add(node);
			}
		} else {
			_subDevices.add(node);
		}
		
		node.addTopoGraph(new GraphID(ServerConfig.getCustomerID(), _subnetIP));
		// Subnet membership is recorded only for a node kept as a sub-device; adding the first
		// sub-device creates the Subnet object.
		if (_subDevices.contains(node)) {
			getSubnet().addSubId(node.getID());
		}
	}
	
	public boolean hasSubnet(){
		return !_subDevices.isEmpty();
	}
	
	public Subnet getSubnet(){
		// Created lazily; stays null while there are no sub-devices.
		if (_subnet == null && hasSubnet()) {
			_subnet = new Subnet(_subnetIP);
			_subnet.addTopoGraph(new GraphID(ServerConfig.getCustomerID(), "customer"));
		}
		return _subnet;
	}
	
	public List getSubDevices(){
		return _subDevices;
	}
	
	public List getAllDevices(){
		List devices = new ArrayList();
		devices.addAll(_topDevices);
		devices.addAll(_subDevices);
		return devices;
	}
	
	public List getTopDevices(){
		return _topDevices;
	}

	public List connect(){
		boolean again = DiscoveryOptions.shouldStop();
		List connections = new ArrayList();
		if (hasSubnet()){
			Subnet subnet = getSubnet();
			//connect devices in the subnet with the routing device
			for (int i = 0, n = _topDevices.size(); i < n; ++i){
				NetworkNodeBean node = (NetworkNodeBean) _topDevices.get(i);
				// Uses the address node.getIPInSubnet gives for this subnet; a null connection is
				// skipped.
				NetworkConnection connection = DiscoveryUtil.createConnection(node, node.getIPInSubnet(_subnetIP), subnet, _subnetIP);
				if (connection != null) {
					connections.add(connection);
				}
				// When discovery should stop, only the first top device is connected.
				if (again){
					break;
				}
			}
		}
		return connections;
	}
	
	@Override
	public String toString(){
		return _subnetIP;
	}
}
