package com.bratavik.common.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * This class is designed to be a VO.
 *
 */
public class DiscoveryOptionsData implements Serializable {	
	private String _seed;
	private boolean _discoverPublic;
	private int _hops;
	private int _timeout;
	private int _threadsNumber;
	private boolean _ignoreNonSnmp;
	
	private boolean _cleanDiscovery;
	private boolean _scanServicesEnabled;
	private List _scanServices;
	/**
	 * May be null or empty; no check is made here.
	 */
	private ReadCommunity[] _readCommunities;
	private List _filters;
	private SshData _sshData;

	public DiscoveryOptionsData(
			String seed, boolean discoverPublic, int hops, int timeout, int threadsNumber,
			ReadCommunity[] readCommunites, boolean ignoreNonSnmp, boolean isCleanDiscovery,
			boolean isScanServicesEnabled, List scanServices, List filters, SshData sshData) {
		
		_seed = seed;
		_sshData = sshData;
		_discoverPublic = discoverPublic;
		_hops = hops;
		_timeout = timeout;
		_threadsNumber = threadsNumber;
		_readCommunities = readCommunites;
		_ignoreNonSnmp = ignoreNonSnmp;
		_cleanDiscovery = isCleanDiscovery;
		_scanServicesEnabled = isScanServicesEnabled;
		_scanServices = scanServices;
		_filters = filters;
		
	}
	
	public SshData getSshData() {
		return _sshData;
	}

	public void setSshData(SshData sshData) {
		_sshData = sshData;
	}

	/**
	 * Return the root of network topology to discover.
	 */
	public String getSeed() {
		return _seed;
	}
	/**
	 * Discover public community devices.
	 */
	public boolean isDiscoverPublic() {
		return _discoverPublic;
	}

	/**
	 * Get the max number of hops away from seed.
	 */
	public int getHops() {
		return _hops;
	}

	/**
	 * Return the timeout.
	 */
	public int getTimeout() {
		return _timeout;
	}
	
	public void setTimeout(int timeout) {
		_timeout = timeout;
	}
	
	/**
	 * Return the how many threads concurrently used for discovery.
	 */
	public int getTheadsNumber() {
		return _threadsNumber;
	}

	/**
	 * Return an array of read-community.
	 * 
	 */
	public ReadCommunity[] getReadCommunities() {
		return _readCommunities;
	}
			
	/**
	 * Ignore IPs has open ports but doesn't have open SNMP port.
	 */
	public boolean ignoreNonSnmp() {
		return _ignoreNonSnmp;
	}
	
	public boolean cleanDiscovery() {
		return _cleanDiscovery;
	}
	
	/**
	 * @return Whether service scanning is enabled
	 */
	public boolean scanServicesEnabled() {
		return _scanServicesEnabled;
	}
	
	public List getScanServices() {	
		return _scanServices;
	}
	
	public List getFilters() {
		return _filters;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("readCommunities: \n");
		// Appends the array reference, not its elements, and the other fields are left out.
		sb.append(_readCommunities);
	      
		return sb.toString();
	}

}
