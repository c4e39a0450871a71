/*
 * Settings for discovering one device: its id and IP address and the read community to query it
 * with, plus the timeout, non-SNMP handling and service list handed to NodeOption.
 */
package com.bratavik.common.discovery;

import java.util.List;

public class DeviceOption extends NodeOption {

	private String _ip;
	private String _id;
	private ReadCommunity _readCommunity;
	/**
	 * The constructor does not set this, so it stays false until setCleanDiscovery is called.
	 */
	private boolean _cleanDiscovery;

	public DeviceOption(String id, String ip, int timeout, ReadCommunity readCommunity,
					boolean ignoreNonSnmp, List scanServices) {
		super(timeout,ignoreNonSnmp, scanServices);
		_id = id;
		_ip = ip;
				
		_readCommunity = readCommunity;
	}
	
	public String getIP() {
		return _ip;
	}

	public ReadCommunity getReadCommunity() {
		return _readCommunity;
	}
		
	public String getId() {
		return _id;
	}
	
	public boolean isCleanDiscovery() {
		return _cleanDiscovery;
	}

	public void setCleanDiscovery(boolean cleanDiscovery) {
		_cleanDiscovery = cleanDiscovery;
	}		
}
