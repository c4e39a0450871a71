package com.bratavik.server.discovery;

import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.GenericNode;
import com.bratavik.common.model.Host;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.RrpConnection;
import com.bratavik.common.model.RrpInterface;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.VirtualEthernetInterface;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.server.util.JNbtstat;
import com.bratavik.server.util.NbInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class DiscoveryUtil
{
	/**
	 * Links ni to the parent interface found for parentIP, and returns null if either side is
	 * missing. When one side carries the RRP dedicated marker, that side becomes the RrpInterface.
	 * The other side must then be an EthernetInterface, or the cast throws ClassCastException.
	 */
	public static NetworkConnection createConnection(NetworkInterface ni, NetworkNodeBean parentBean, String parentIP)
	{
		NetworkInterface ni2 = ModelUtil.getInterfaceByIp(parentBean, parentIP);
		if (ni != null && ni2 != null)
		{
			NetworkConnection nc = null;
			if (ni.getDedicated() == RrpInterface.DEDICATED)//ni is the rrp dedicated interface
			{
				nc = new RrpConnection((EthernetInterface)ni2, (RrpInterface)ni);
			}
			else if (ni2.getDedicated() == RrpInterface.DEDICATED)//ni2 is the rrp dedicated interface
			{
				nc = new RrpConnection((EthernetInterface)ni, (RrpInterface)ni2);
			}
			else
			{
				// For a plain link the parent interface goes first and ni second, the same order
				// the four-argument overload uses.
				nc = new NetworkConnection(ni2, ni);
			}
			return nc;
		}
		return null;
	}

	/**
	 * Works like the three-argument overload but resolves both interfaces by IP. A DeviceBean
	 * parent whose IP equals the child's IP, as judged by StringUtil.equals, gives null before any
	 * lookup.
	 */
	public static NetworkConnection createConnection(NetworkNodeBean parentBean, String parentIP, NetworkNodeBean childBean, String childIP)
	{
		if (parentBean instanceof DeviceBean && StringUtil.equals(parentIP, childIP))
		{
			return null;
		}

		NetworkInterface parentInterface = ModelUtil.getInterfaceByIp(parentBean, parentIP);
		NetworkInterface childInterface = ModelUtil.getInterfaceByIp(childBean, childIP);

		if (parentInterface != null && childInterface != null)
		{
			NetworkConnection nc = null;

			if (parentInterface.getDedicated() == RrpInterface.DEDICATED)
			{
				nc = new RrpConnection((EthernetInterface)childInterface, (RrpInterface)parentInterface);
			}
			else if (childInterface.getDedicated() == RrpInterface.DEDICATED)
			{
				nc = new RrpConnection((EthernetInterface)parentInterface, (RrpInterface)childInterface);
			}
			else
			{
				nc = new NetworkConnection(parentInterface, childInterface);
			}

			return nc;
		}
		return null;
	}

	/**
	 * @param node: host or generic node
	 */
	public static void getNbInfo(String ip, NetworkNodeBean node, int timeOut)
	{
		// The processing switch is read once here and only decides whether a Host returns early
		// further down.
		boolean processing = DiscoveryOptions.isProcessingEnabled();
		System.currentTimeMillis();
		// Only hosts and generic nodes are queried. Any other node type leaves this method
		// unchanged and no NetBIOS query is made.
		if (node instanceof Host || ModelUtil.isGenericNode(node))
		{
			NbInfo nbInfo = getFirstNbInfo(ip, timeOut);
			if (nbInfo != null)
			{
				NetworkInterface ni = ModelUtil.getInterfaceByIp(node, ip);
				if (ni != null)
				{
					// An existing MAC is kept, and only an empty one is filled from the NetBIOS
					// reply. The interface found by IP is assumed to be an EthernetInterface.
					if (((EthernetInterface)ni).getMacAddress().equals(""))
					{
						((EthernetInterface)ni).setMacAddress(nbInfo.getMacAddress()); //modify interface's mac
					}
				}

				if (node instanceof Host)
				{
					((Host)node).setNetBiosName(nbInfo.getNbName());
					// With processing enabled, a Host returns right after its name is set. The
					// generic-node branch below runs only for non-Host nodes or when processing is
					// off.
					if (processing)
					{
						return;
					}
				}

				if (ModelUtil.isGenericNode(node))
				{
					((GenericNode)node).setNetBiosName(nbInfo.getNbName());
				}
			}
		}
	}

	/**
	 * JNbtstat can return several entries for one address, and only the first is used. A null or
	 * empty list gives null.
	 */
	private static NbInfo getFirstNbInfo(String ip, int timeOut)
	{
		ArrayList nbList = JNbtstat.getNbInfo(ip, timeOut);
		if (nbList != null && nbList.size() > 0)
		{
			return (NbInfo)nbList.get(0);
		}
		return null;
	}

	public static boolean isInSubnet(Subnet subnet, NetworkNodeBean node)
	{
		String subnetId = subnet.getIpAddress();
		boolean earlyExit = DiscoveryOptions.isEarlyExitEnabled();
		NetworkInterface[] nis = node.getInterfaces();
		for (int i = 0; i < nis.length; i++)
		{
			if (nis[i].getDedicated() == EthernetInterface.DEDICATED)
			{
				String ip = ((EthernetInterface)nis[i]).getIpAddress();
				String subnetMask = "255.255.255.0"; //default
				if (NetworkUtils.isInSubnet(ip, subnetMask, subnetId))
				{
					return true;
				}
			}

			// With early exit enabled, only the first interface is examined, whether or not it is
			// a dedicated Ethernet one.
			if (earlyExit)
			{
				break;
			}
		}
		return false;
	}

	/**
	 * True only for a VirtualEthernetInterface paired with an EthernetInterface, in either order.
	 * The virtual side's IP must equal the subnet id, and the Ethernet side's IP must fall in that
	 * subnet under 255.255.255.0. Every other pairing gives false.
	 */
	public static boolean isInSubnet(NetworkConnection connection, Subnet subnet)
	{
		NetworkInterface ni1 = connection.getNetworkInterface1();
		NetworkInterface ni2 = connection.getNetworkInterface2();
		if (ni1 instanceof VirtualEthernetInterface && ni2 instanceof EthernetInterface)
		{
			VirtualEthernetInterface vhost = (VirtualEthernetInterface)ni1;
			EthernetInterface virtualMachine = (EthernetInterface)ni2;
			String subnetId = subnet.getIpAddress();
			if (vhost.getIpAddress().equals(subnetId) && NetworkUtils.isInSubnet(virtualMachine.getIpAddress(), "255.255.255.0", subnetId))
			{
				return true;
			}
			return false;
		}
		else if (ni1 instanceof EthernetInterface && ni2 instanceof VirtualEthernetInterface)
		{
			EthernetInterface virtualMachine = (EthernetInterface)ni1;
			VirtualEthernetInterface vhost = (VirtualEthernetInterface)ni2;
			String subnetId = subnet.getIpAddress();
			if (vhost.getIpAddress().equals(subnetId) && NetworkUtils.isInSubnet(virtualMachine.getIpAddress(), "255.255.255.0", subnetId))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Wraps each bean in a NetworkNode keyed by the bean itself. A Hashtable rejects null keys, so
	 * a null bean in the list throws on put. With processing disabled, the loop stops before the
	 * first put and the map comes back empty.
	 */
	public static Map createNodesAndMap(List nodeBeans)
	{
		boolean processing = DiscoveryOptions.isProcessingEnabled();
		Map idNodesMap = new Hashtable();
		if (nodeBeans != null)
		{
			for (int i = 0, n = nodeBeans.size(); i < n; i++)
			{
				NetworkNodeBean nodeBean = (NetworkNodeBean)nodeBeans.get(i);
				NetworkNode node = new NetworkNode(nodeBean);

				if (!processing)
				{
					break;
				}

				idNodesMap.put(nodeBean, node);
			}
		}

		return idNodesMap;
	}

	/**
	 * A null list gives null. Otherwise the array has the list's length. With processing disabled
	 * every slot stays null, because the break comes before the first copy.
	 */
	public static NetworkConnection[] list2ConnectionArray(List connections)
	{
		boolean processing = DiscoveryOptions.isProcessingEnabled();
		NetworkConnection[] result = null;
		if (connections != null)
		{
			result = new NetworkConnection[connections.size()];

			for (int i = 0; i < result.length; i++)
			{
				if (!processing)
				{
					break;
				}

				result[i] = (NetworkConnection)connections.get(i);
			}
		}
		return result;
	}
}
