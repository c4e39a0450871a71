package com.bratavik.common.discovery;

import com.fenbetix.protocol.snmp.SnmpConstants;

import java.io.Serializable;

/**
 * The SNMP credentials of a device: address, community, version (0 = v1, 1 = v2c, 3 = v3, as
 * SNMP sends it), v3 parameters and agent port. The screens show the version as "1", "2" or "3".
 */
public class ReadCommunity implements Serializable {
	private String _ipAddress;
	private String _community;
	private int _version;
	private V3Params _v3Params;
	private int _port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;

	public ReadCommunity(String ipAddress, String community, int version, V3Params v3Params) {
		this(ipAddress, community, version, v3Params, SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
	}

	public ReadCommunity(String ipAddress, String community, int version, V3Params v3Params, int port) {
		_ipAddress = ipAddress;
		_community = community;
		_version = version;
		_v3Params = v3Params;
		_port = port;
	}

	public String getIpAddress() {
		return _ipAddress;
	}

	public String getCommunity() {
		return _community;
	}

	public int getVersion() {
		return _version;
	}

	public V3Params getV3Params() {
		return _v3Params;
	}

	public int getPort() {
		return _port;
	}

	/**
	 * "1", "2" or "3", the version as the screens show it.
	 */
	public String getVersionString() {
		return String.valueOf(translateVersion(_version));
	}

	/**
	 * The version of a screen's "1", "2" or "3"; anything else is v2c.
	 */
	public static int getVersion(String version) {
		if ("1".equals(version)) {
			return 0;
		}
		return "3".equals(version) ? 3 : 1;
	}

	/**
	 * The version as AgentProperties numbers it: 1 for v1, 2 for v2c, 3 for v3.
	 */
	public static int translateVersion(int version) {
		switch (version) {
		case 0:
			return 1;
		case 3:
			return 3;
		default:
			return 2;
		}
	}

	/**
	 * The copy sent to the map view, whose version is the screens' number.
	 */
	public static ReadCommunity toView(ReadCommunity rc) {
		return new ReadCommunity(rc._ipAddress, rc._community, translateVersion(rc._version), rc._v3Params,
				rc._port);
	}

	/**
	 * Reads back what toView gave.
	 */
	public static ReadCommunity fromView(ReadCommunity rc) {
		return new ReadCommunity(rc._ipAddress, rc._community, getVersion(String.valueOf(rc._version)),
				rc._v3Params, rc._port);
	}
}
