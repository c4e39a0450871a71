package com.bratavik.common.model;

public class VirtualEthernetInterface extends EthernetInterface
{
	/**
	 * With no host, the address is 0.0.0.0.
	 */
	public VirtualEthernetInterface()
	{
		_ipAddress = "0.0.0.0";
	}

	public VirtualEthernetInterface(NetworkNodeBean hostNode, String hostAddress,
			int ifIndex)
	{
		_ipAddress = hostAddress;
		_hostNode = hostNode;
		_ifIndex = ifIndex;
	}
}
