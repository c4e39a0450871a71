package com.bratavik.server.discovery;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.SshData;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.server.util.ServerConfig;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The discovery options of this server, kept serialized in the properties table under
 * "discovery.options". One set serves every user; the user or agent argument only names the
 * caller.
 */
public class DiscoveryOptions {
	private static final Logger _logger = Logger.getLogger(DiscoveryOptions.class.getName());

	public static final String OPTIONS_PROPERTY = "discovery.options";

	private static final DiscoveryOptions _instance = new DiscoveryOptions();

	/**
	 * Shared flag of the discovery run; printResult flips it.
	 */
	private static boolean _flag;

	private DiscoveryOptions() {
	}

	public static DiscoveryOptions getInstance() {
		return _instance;
	}

	/**
	 * The saved options, or the defaults: no seed, no hops, 1000 ms timeout, 10 threads and the
	 * "public" v2c community.
	 */
	public synchronized DiscoveryOptionsData getDiscoveryOptionsData(String user) {
		String value = ServerConfig.getProperty(OPTIONS_PROPERTY);
		if (value != null && value.length() > 0) {
			try {
				return (DiscoveryOptionsData) CommonUtil.deserializeIt(Base64.getDecoder().decode(value));
			} catch (Exception e) {
				_logger.error("getDiscoveryOptionsData", e);
			}
		}
		ReadCommunity[] communities = { new ReadCommunity(null, "public", 1, null, SnmpConstants.DEFAULT_SNMP_AGENT_PORT) };
		return new DiscoveryOptionsData("", false, 0, 1000, 10, communities, false, false,
				false, new ArrayList(), new ArrayList(), new SshData(null));
	}

	public synchronized boolean saveDiscoveryOptions(String user, DiscoveryOptionsData data) {
		try {
			return ServerConfig.updateProperty(OPTIONS_PROPERTY,
					Base64.getEncoder().encodeToString(CommonUtil.serializeIt(data).toByteArray()));
		} catch (Exception e) {
			_logger.error("saveDiscoveryOptions", e);
			return false;
		}
	}

	public ReadCommunity[] getReadCommunities() {
		return getDiscoveryOptionsData(null).getReadCommunities();
	}

	public synchronized boolean saveReadCommunities(ReadCommunity[] communities) {
		DiscoveryOptionsData data = getDiscoveryOptionsData(null);
		return saveDiscoveryOptions(null, new DiscoveryOptionsData(data.getSeed(),
				data.isDiscoverPublic(), data.getHops(), data.getTimeout(), data.getTheadsNumber(),
				communities, data.ignoreNonSnmp(), data.cleanDiscovery(), data.scanServicesEnabled(),
				data.getScanServices(), data.getFilters(), data.getSshData()));
	}

	/**
	 * The read communities set for one address, keyed by that address.
	 */
	public Map<String, ReadCommunity> getIpCommunities() {
		Map<String, ReadCommunity> map = new Hashtable<String, ReadCommunity>();
		ReadCommunity[] communities = getReadCommunities();
		for (int i = 0; communities != null && i < communities.length; i++) {
			String ip = communities[i].getIpAddress();
			if (ip != null && ip.length() > 0) {
				map.put(ip, communities[i]);
			}
		}
		return map;
	}

	/**
	 * Keeps the SSH hosts (the text form of SshData) with the options.
	 */
	public synchronized boolean saveSshHosts(String account, String hosts) {
		DiscoveryOptionsData data = getDiscoveryOptionsData(account);
		data.setSshData(new SshData(hosts));
		return saveDiscoveryOptions(account, data);
	}

	public static boolean getPrimaryFlag() {
		return _flag;
	}

	public static boolean getSecondaryFlag() {
		return _flag;
	}

	public static void setFlag(boolean flag) {
		_flag = flag;
	}

	/** Discovery goes on over every item. */
	public static boolean shouldContinue() {
		return true;
	}

	public static boolean shouldStop() {
		return false;
	}

	public static boolean isProcessingEnabled() {
		return true;
	}

	public static boolean isEarlyExitEnabled() {
		return false;
	}

	public static boolean isFullRun() {
		return true;
	}

	public static boolean isStopRequested() {
		return false;
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isDisabled() {
		return false;
	}
}
