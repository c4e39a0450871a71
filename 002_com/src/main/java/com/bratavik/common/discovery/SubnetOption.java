/*
 * Node options for scanning a subnet. They add the subnet address, a clean-discovery flag, a
 * thread count, and a parent graph ID that is set after construction and null until then.
 */
package com.bratavik.common.discovery;

import com.bratavik.common.graph.GraphID;

import java.util.ArrayList;
import java.util.List;

public class SubnetOption extends NodeOption{
	private String _subnetIP;
	private boolean _cleanDiscovery;
	private int _threadsNumber;
	private GraphID _parentID;

	public SubnetOption(String subnetIP, int timeout, boolean scanServicesEnabled,
						List scanServices, boolean cleanDiscoveryEnabled, int threadsNumber) {
		super(timeout, scanServicesEnabled, scanServices);
		_subnetIP = subnetIP;
		_cleanDiscovery = cleanDiscoveryEnabled;
		_threadsNumber = threadsNumber;
	}

	/**
	 * Each call returns a new list of fresh PortInfo copies, so callers can change alive flags
	 * without touching the stored list. The copies start with alive false.
	 */
	public List getScanServices() {
		return copyScanServices();
	}

	private List copyScanServices() {
		List res = new ArrayList();
		// Needs a non-null list from the constructor, and every element must be a PortInfo.
		int size = _scanServices.size();
		for (int i = 0; i < size; i++) {
			res.add(((PortInfo)_scanServices.get(i)).copy());
		}
		return res;
	}

	public boolean isCleanDiscovery() {
		return _cleanDiscovery;
	}

	public String getSubnet() {
		return _subnetIP;
	}

	public int getThreadsNum() {
		return _threadsNumber;
	}

	public GraphID getParentID() {
		return _parentID;
	}

	public void setParentID(GraphID parentID) {
		this._parentID = parentID;
	}
}
