/*
 * Collects the results of a network discovery run and turns them into a topology. Discovery
 * workers add nodes, connections, ping records and filter records through the adders, and each
 * node is stored under its ID in a Hashtable and counted in a StatisticData. After discovery,
 * createAppendSubnet can add one Subnet node for each address prefix formed by zeroing the last
 * dotted part of stand-alone hosts. createTopology then runs fixed passes over the shared node
 * map, connection list and area map: re-keying, removing duplicates, promoting routers, filling
 * areas and pruning router-to-router links. Finally it logs everything and wraps the connections
 * and areas in a Topology.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Router;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.VirtualEthernetInterface;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wbem.cim.CIMException;

import org.apache.log4j.Logger;

public final class DiscoveryData
{
	private static final Logger _logger = Logger.getLogger(DiscoveryData.class.getName());
	
	// use synchronizedMap ?
	private Map<String,NetworkNodeBean> _discoveredNodes = new Hashtable<String,NetworkNodeBean>();
	
	/**
	 * Kept in insertion order; addConnection skips equal entries, but collectAreaConnections
	 * appends without that check.
	 */
	private List _connections = new ArrayList();
	/**
	 * IPs reported as router addresses; convertToRouters promotes the nodes that own them, and
	 * hasIpShouldBeRouter reads the set for the routing flag.
	 */
	private Set _ipsShouldBeRouter = new HashSet();
		
	/**
	 * Maps a subnet address to its AreaWithDevices, filled by addArea; assignDevicesToAreas only
	 * places devices into areas already present here.
	 */
	private Map _areaMap = new Hashtable();
	
	/**
	 * Pings are tracked per mode: an IP pinged normally still counts as unpinged for a must-ping
	 * check, and the reverse.
	 */
	private Set _normalPingedIps = Collections.synchronizedSet(new HashSet());
	private Set _mustPingedIps = Collections.synchronizedSet(new HashSet());
	private Set _unwantedIps = Collections.synchronizedSet(new HashSet());
	
	/**
	 * Counts only nodes accepted by addDiscoveredNode; subnets from createAppendSubnet and nodes
	 * created in the topology passes don't change it.
	 */
	private int _deviceCount;
	
	private StatisticData _statisticData = new StatisticData();
	
	/**
	 * 
	 * @param node the node to add
	 * @return the node that is discovered
	 */
	public synchronized NetworkNodeBean addDiscoveredNode(NetworkNodeBean node)
	{
		// When a node with the same ID is already stored, the argument is ignored and the stored
		// node is returned, so callers should continue with the return value; statistics and the
		// device count grow only for a new ID.
		if(!contains(node))
		{
			_discoveredNodes.put(node.getID(), node);
			_deviceCount++;
			try
			{
				// A CIMException from the statistics is logged and swallowed, so the node stays
				// added even if it was not counted.
				_statisticData.increaseDiscoveredNodes(node.getDedicated());
			}
			catch(CIMException e)
			{
				_logger.error("",e);
			}
		}
		
		return getNode(node.getID());
	}
	
	public synchronized NetworkNodeBean getNode(String id)
	{
		return _discoveredNodes.get(id);
	}
	
	public synchronized boolean contains(NetworkNodeBean node)
	{
		return _discoveredNodes.containsKey(node.getID());
	}
	
	public synchronized NetworkNodeBean isDiscovered(String ip)
	{
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		// Linear scan over all nodes: the first node that owns an interface with this IP wins, and
		// when several do, Hashtable order decides which one.
		Iterator iter = _discoveredNodes.values().iterator();
		
		while(iter.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iter.next();
			NetworkInterface ni = node.getInterfaceByIP(ip);
			
			if(ni != null)
			{
				return node;
			}
		}
		
		return null;
	}
	
	public synchronized boolean addPingedIp(String ip, boolean mustPing)
	{
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		// Both branches return true; the sets ignore a repeated IP.
		if(mustPing)
		{
			_mustPingedIps.add(ip);

			return true;
		}
		
		_normalPingedIps.add(ip);
		
		return true;
	}
	
	public synchronized boolean isPinged(String ip, boolean mustPing)
	{
		if(mustPing)
		{
			if(_mustPingedIps.contains(ip))
			{
				return true;
			}
		}
		else
		{
			if(_normalPingedIps.contains(ip))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public synchronized int getDiscoveredNodesSize()
	{
		return _discoveredNodes.size();
	}
	
	public synchronized void addConnection(NetworkConnection connection)
	{
		// The duplicate check uses NetworkConnection.equals and scans the whole list.
		if(!_connections.contains(connection))
		{
			_connections.add(connection);
		}
	}
	
	public synchronized void addUnwantedIp(String ip)
	{
		_unwantedIps.add(ip);
	}
	
	public synchronized boolean isUnwantedIp(String ip)
	{
		return _unwantedIps.contains(ip);
	}
	
	public void printResult()
	{
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		_logger.info("================Print Result==================");
		
		Iterator iter = _discoveredNodes.values().iterator();
		
		while(iter.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iter.next();
			
			_logger.info("---------------node----------------");
			_logger.info("ID = " + node.getID());
			NetworkInterface[] nis = node.getInterfaces();

			if(nis != null)
			{
				for(int i = 0; i < nis.length; i++)
				{
					if(nis[i] instanceof EthernetInterface)
					{
						EthernetInterface ei = (EthernetInterface)nis[i];
						_logger.info(ei.getIpAddress() + ":" + ei.getIfIndex() + ":" + ei.getMacAddress());
					}
				}
			}
		}

		iter = _connections.iterator();
		
		while(iter.hasNext())
		{
			_logger.info("-------------connection--------------");
			NetworkConnection nc = (NetworkConnection)iter.next();
			_logger.info(nc.getNetworkInterface1() + " --- " + nc.getNetworkInterface2());
		}
		
		iter = _filteredNodes.iterator();
		
		while(iter.hasNext())
		{
			Object object = iter.next();
			_logger.info("------------filtered nodes------------");
			NetworkInterface[] nis = ((NetworkNodeBean)object).getInterfaces();
			
			if(nis != null)
			{
				for(int i = 0; i < nis.length; i++)
				{
					if(nis[i] instanceof EthernetInterface)
					{
						EthernetInterface ei = (EthernetInterface)nis[i];
						_logger.info(ei.getIpAddress() + ":" + ei.getIfIndex());
					}
				}
			}
		}
		
		_logger.info("================== statistic ==================");

		_logger.info("discovered nodes: ---------------");
		Map discovered = _statisticData.getDiscoveredNode();
				
		iter = discovered.entrySet().iterator();
		_logger.info("type\tnumber   ");
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			// Statistic keys are String arrays, and only their first element is logged as the type
			// name.
			String[] type = (String[])entry.getKey();
			Object count = entry.getValue();
			_logger.info(type[0] + "\t" + count);
		}
		
		_logger.info("filtered nodes: ------------------");
		discovered = _statisticData.getFilteredNodes();
		iter = discovered.entrySet().iterator();
		_logger.info("type\tnumber");
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			String[] type = (String[])entry.getKey();
			Object count = entry.getValue();
			_logger.info(type[0] + "\t" + count);
		}
		
		_logger.info("ping: ------------------");
		_logger.info("count = " + _statisticData.getPingCount());
		_logger.info("success = " + _statisticData.getPingSuccessCount());		
		
		_logger.info("snmp query: -------------------");
		_logger.info("success = " + _statisticData.getSnmpQuerySuccessCount());
		
		if(Command.getCachedIds() != null)
		{
			DiscoveryOptions.setFlag(!resetCpuTime);
		}
	}
	
	public void increasePingCount()
	{
		_statisticData.increasePingCount();
	}
	
	public void increasePingSuccessCount()
	{
		_statisticData.increasePingSuccessCount();
	}
	
	public void increaseSnmpQuerySuccessCount()
	{
		_statisticData.increaseSnmpQuerySuccessCount();
	}

	public void increaseFilteredNodes(String[] type)
	{
		_statisticData.increaseFilteredNodes(type);		
	}
	
	public void decreaseFilteredNodes(String[] type)
	{
		_statisticData.decreaseFilteredNodes(type);
	}
		
	/**
	 * Declared down here, but like every field initializer it is set before any constructor code
	 * runs, so printResult and the adders can use it.
	 */
	private Set _filteredNodes = Collections.synchronizedSet(new HashSet());
	
	public void addFilteredNode(NetworkNodeBean node)
	{
		_filteredNodes.add(node);
	}
	
	/**
	 * Membership depends on the equals and hashCode of the nodes stored by addFilteredNode.
	 */
	public boolean isFiltered(NetworkNode node)
	{
		return _filteredNodes.contains(node);
	}
	
	public StatisticData getStatisticData()
	{
		return _statisticData;
	}
	
	
	
	/**
	 * Skips routers, subnets and nodes without interfaces; each remaining Ethernet IP that is not
	 * already inside a known subnet node gets its host attached to a subnet built from that IP.
	 */
	public void createAppendSubnet()
	{
		{
			Iterator iter = _discoveredNodes.values().iterator();
			
			final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
			
			Map map = new Hashtable();
			
			while(iter.hasNext())
			{
				NetworkNodeBean node = (NetworkNodeBean)iter.next();
				
				if(ModelUtil.isRouter(node))
				{
					continue;
				}
				
				if(ModelUtil.isSubnet(node))
				{
					continue;
				}
				
				NetworkInterface[] nis = node.getInterfaces();
				
				if(nis == null)
				{
					continue;
				}
				
				for(int i = 0; i < nis.length; i++)
				{
					if(nis[i] instanceof EthernetInterface)
					{
						EthernetInterface ei = (EthernetInterface)nis[i];
						String ip = ei.getIpAddress();
						
						if(ip == null || ip.length() == 0)
						{
							continue;
						}
						
						if(ModelUtil.getSubnetByHostIP(_discoveredNodes.values(), ip) != null)
						{
							continue;
						}
						
						int dotIndex = ip.lastIndexOf('.');
						String hostIP = ip.substring(dotIndex+1);
						String subnetIP = ip.substring(0, dotIndex+1) + "0";
						// Subnets created in this pass are reused through the local map, so hosts
						// that share a prefix hang off one Subnet node.
						Subnet subnet = (Subnet)map.get(subnetIP);
						if(subnet == null)
						{
							subnet = new Subnet(subnetIP);
						}
						VirtualEthernetInterface vei = new VirtualEthernetInterface(subnet, subnetIP, Integer.parseInt(hostIP));
						
						subnet.addInterface(vei);

						NetworkConnection nc = DiscoveryUtil.createConnection(vei, node, ip);
						
						if(nc != null)
						{
							addConnection(nc);
						}
						
						// IMPORTANT!!! don't put subnet directly into _discoveredNodes, because we're iterating...
						if(!map.containsKey(subnetIP))
						{
							// The first host seen for a prefix registers the subnet and counts it
							// once in the statistics.
							map.put(subnetIP, subnet);
							_statisticData.increaseDiscoveredNodes(Subnet.DEDICATED);
						}
					}
				}
			}
			
			
			// Subnets enter the node map only after the iteration has ended, keyed by subnet
			// address.
			_discoveredNodes.putAll(map);
		}
	}
	
	/**
	 * 
	 * @param checker	completes the mac address of every discovered node
	 */
	public void completeMac(ActiveDeviceChecker checker)
	{
		Iterator iterator = _discoveredNodes.values().iterator();
		
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		while(iterator.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iterator.next();
			
			checker.completeMac(node);
		}
	}
	
	/**
	 * Replaces the node that owns the default gateway IP with a Router that carries its
	 * interfaces, other properties, sys object id and read community; a gateway that is already a
	 * router, or was not discovered, is left alone.
	 */
	private void markGatewayAsRouter()
	{
		// mark the gateway as router
		NetworkNodeBean defaultGateway = isDiscovered(NetworkUtils.getDefaultGateway());
		
		
		if(defaultGateway != null && !ModelUtil.isRouter(defaultGateway))
		{
			Router defaultRouter = new Router();
			// copy the basic properties
			defaultRouter.setInterfaces(defaultGateway.getInterfaces());
			defaultRouter.getOtherProperties().putAll(defaultGateway.getOtherProperties());
			defaultRouter.setSysObjectIdValue(defaultGateway.getSysObjectIdValue());
			defaultRouter.setReadCommunity(defaultGateway.getReadCommunity());
	
			NetworkConnection defaultConnection = null;
			
			if(!defaultGateway.isSnmpEnabled())
			{
				String defaultIp = defaultRouter.getFirstIp();
				
				//create connection between gateway and subnet
				String subnet = NetworkUtils.getSubnet(defaultIp);
				
				NetworkNodeBean subnetNode = isDiscovered(subnet);
				
				Subnet subnetCast = null;
				
				if(subnetNode instanceof Subnet)
				{
					subnetCast = (Subnet)subnetNode;
				}
				else
				{
					_discoveredNodes.remove(subnet);
				}
	
				if(subnetCast != null)
				{
					int lastIndex = defaultIp.lastIndexOf('.');
					String ldbHostIP = defaultIp.substring(lastIndex + 1);
					VirtualEthernetInterface vei = new VirtualEthernetInterface(subnetCast,
							subnetCast.getIpAddress(), Integer.parseInt(ldbHostIP));
	
					subnetCast.addInterface(vei);
					defaultConnection = DiscoveryUtil.createConnection(vei, defaultRouter, defaultIp);
	
					if(defaultConnection != null)
					{
						addConnection(defaultConnection);
					}
				}
			}
			
			// Stored under the old node's ID, so the Router replaces the original entry rather
			// than sitting beside it.
			_discoveredNodes.put(defaultGateway.getID(), defaultRouter);
		}		
	}
	
	public synchronized int getDeviceCount()
	{
		return _deviceCount;
	}
	
	public synchronized int getNextCount()
	{
		// Previews the next count without changing it.
		return _deviceCount + 1;
	}
	
	public synchronized void addIpShouldBeRouter(String ip)
	{
		_ipsShouldBeRouter.add(ip);
	}
	
	/**
	 * 
	 * @param area - the subnet address of the area
	 */
	public void addArea(String area)
	{
		// Adding an area twice keeps the first AreaWithDevices and its devices.
		if(!_areaMap.containsKey(area))
		{
			_areaMap.put(area, new AreaWithDevices(area));
		}
	}
	
	private void assignDevicesToAreas()
	{
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		Iterator iterator = _discoveredNodes.values().iterator();
		while(iterator.hasNext())
		{
			NetworkNodeBean device = (NetworkNodeBean)iterator.next();
			NetworkInterface[] nis = device.getInterfaces();
			if(nis == null)
			{
				_logger.error("!!!!!!!!!!!!!!! Device has no interfaces: " + device);
				continue;
			}
			
			for(int i = 0; i < nis.length; i++)
			{
				// Every interface is cast to EthernetInterface, so each device here must carry
				// only Ethernet interfaces or the cast throws ClassCastException; a device with
				// IPs in several known areas joins each of them.
				EthernetInterface ei = (EthernetInterface)nis[i];
				String ip = ei.getIpAddress();
				String area = NetworkUtils.getSubnet(ip);
				
				if(area != null)
				{
					AreaWithDevices awd = (AreaWithDevices)_areaMap.get(area);
					if(awd != null)
					{
						awd.addDevice(device);
					}
				}
			}
		}		
	}
	
	private void collectAreaConnections()
	{
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		Iterator iter = _areaMap.values().iterator();
		while(iter.hasNext())
		{
			AreaWithDevices awd = (AreaWithDevices)iter.next();
			// Area connections are appended as returned, with no duplicate check against the
			// existing list.
			List conns = awd.connect();
			_connections.addAll(conns);
		}
	}
	
	/**
	 * The order of the passes matters. Nodes are re-keyed and de-duplicated first, and routers are
	 * promoted before routing flags are set, so the gateway Router that markGatewayAsRouter
	 * creates afterwards is not flagged there. Areas are filled once all node replacements are
	 * done, and router links are pruned only after the area connections exist.
	 */
	public Topology createTopology()
	{
		rehashDiscoveredNodes();
		removeDuplicateNodes();
		
		convertToRouters();
		updateRoutingFlags();
		markGatewayAsRouter();
		assignDevicesToAreas();
		collectAreaConnections();
		removeRedundantRouterConnections();
		
		printResult();
		
		return new Topology(_connections, _areaMap);
	}
	
	private void rehashDiscoveredNodes()
	{
		// Copies the values first so the new map is filled by each node's current getID(); when
		// two nodes now share an ID, the one iterated later keeps the slot.
		Collection discoveredNodes = new ArrayList(_discoveredNodes.values());
		
		_discoveredNodes = new Hashtable<String,NetworkNodeBean>();
		
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		Iterator iter = discoveredNodes.iterator();
		while(iter.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iter.next();
			_discoveredNodes.put(node.getID(), node);
		}
	}
	
	/**
	 * when two nodes share an ip, the earlier one is removed if it has no SNMP,
	 * otherwise the later one is removed if it has no SNMP
	 *
	 */	
	private void removeDuplicateNodes()
	{
		Hashtable clone = new Hashtable(_discoveredNodes);
		Map map = new HashMap();
		
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		Iterator iter = clone.values().iterator();
		while(iter.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iter.next();
			String[] ips = node.getAllIpAddress();
			
			if(ips == null)
			{
				continue;
			}
			
			for(int i = 0, n = ips.length; i < n; i++)
			{
				if(map.containsKey(ips[i]))
				{
					NetworkNodeBean another = (NetworkNodeBean)map.get(ips[i]);
					if(!another.isSnmpEnabled())
					{
						// remove the node from _discoveredNodes
						_discoveredNodes.remove(another.getID());
					}
					else if(!node.isSnmpEnabled())
					{
						_discoveredNodes.remove(node.getID());
					}
				}
				else
				{
					map.put(ips[i], node);
				}
			}
		}
	}
	
	/**
	 * remove the connections between two routers on the same subnet, if the area
	 * of that subnet has a subnet node
	 *
	 */	
	private void removeRedundantRouterConnections()
	{
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		// The iterator's own remove lets connections be dropped while walking the list; both ends
		// are cast to EthernetInterface once both hosts are routers.
		Iterator iter = _connections.iterator();
		while(iter.hasNext())
		{
			NetworkConnection nc = (NetworkConnection)iter.next();
			NetworkInterface ni1 = nc.getNetworkInterface1();
			NetworkInterface ni2 = nc.getNetworkInterface2();
			
			// if node is router
			boolean isRouter1 = ni1.getHostNode() instanceof Router;
			boolean isRouter2 = ni2.getHostNode() instanceof Router;
			
			if(isRouter1 && isRouter2)
			{
				String ip1 = ((EthernetInterface)ni1).getIpAddress();
				String ip2 = ((EthernetInterface)ni2).getIpAddress();
				
				if(StringUtil.inSameSubnet2(ip1, ip2))
				{
					// if subnet has connected
					String subnet = NetworkUtils.getSubnet(ip1);
					AreaWithDevices awd = (AreaWithDevices)_areaMap.get(subnet);

					if(awd != null && awd.hasSubnet())
					{
						// remove the connection ...
						iter.remove();
					}
				}
			}
		}
	}
	
	/**
	 * convert node to router if showed on routing list
	 *
	 */	
	private void convertToRouters()
	{
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		// Each listed IP found on a non-router node replaces that node with a Router built from
		// it, stored under the router's ID.
		Iterator iter = _ipsShouldBeRouter.iterator();
		while(iter.hasNext())
		{
			String ip = (String)iter.next();
			NetworkNodeBean node = isDiscovered(ip);
			
			if(node != null && !(node instanceof Router))
			{
				Router r = new Router(node);
				_discoveredNodes.put(r.getID(), r);
			}
		}
	}
	
	private void updateRoutingFlags()
	{
		Iterator iter = _discoveredNodes.values().iterator();
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		while(iter.hasNext())
		{
			NetworkNodeBean node = (NetworkNodeBean)iter.next();
			if (node instanceof Router)
			{
				Router router = (Router) node;
				// Every router's flag is recomputed: it is true only when at least one of its IPs
				// is in _ipsShouldBeRouter.
				router.setRouting(hasIpShouldBeRouter(router));
			}
		}
	}
	
	private boolean hasIpShouldBeRouter(Router router)
	{
		boolean hasNotRoutingIp = false;
		String[] ips = router.getAllIpAddress();
		
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		for (int i = 0; i < ips.length; i++)
		{
			if (_ipsShouldBeRouter.contains(ips[i]))
			{
				hasNotRoutingIp = true;
				break;
			}
		}
		
		return hasNotRoutingIp;
	}
}
