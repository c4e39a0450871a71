package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.HostTarget;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Snmp target that is identified by host address, read and write community strings and SNMP version.
 */
public class CommunityTarget extends HostTarget {
	/**
	 * Default for both read and write community when none is given.
	 */
	public static final String PUBLIC = "public";

	String _readCommunity = PUBLIC;
	String _writeCommunity = PUBLIC;
	/**
	 * Constructors that take no version keep 0.
	 */
	int _version = 0;

	/**
	 * Creates SnmpTarget with specified host address, community strings and SNMP version.
	 * 
	 * @param host Host name or IP address of the target SNMP entity.
	 * @param port SNMP port.
	 * @param readCommunity read community string which SNMP target entity responds for Get requests on.
	 * @param writeCommunity write community string which SNMP target entity responds for Set requests on.
	 * @param version SNMP protocol version: {SnmpConst.SNMPV1,SnmpConst.SNMPV2,SnmpConst.SNMPV3}.
	 */
	public CommunityTarget(String host, int port, String readCommunity, String writeCommunity, int version) {
		// Only 0, 1 and 3 are accepted. Any other value throws IllegalArgumentException before any
		// field is set.
		if (!(version == 0 || version == 1 || version == 3)) {
			throw wrapException(
					new IllegalArgumentException("Unknown SNMP version, only one of "
							+ "{SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3}" + " is acceptable."));
		}
		setHostAddress(host, port);
		_readCommunity = readCommunity;
		_writeCommunity = writeCommunity;
		_version = version;
	}

	/**
	 * Creates SnmpTarget with specified host address and community string. Uses SNMP Version1.
	 * 
	 * @param host Host name or IP address of the target SNMP entity.
	 * @param port SNMP port.
	 * @param readCommunity read community string which SNMP target entity responds for Get requests on.
	 * @param writeCommunity write community string which SNMP target entity responds for Set requests on.
	 */
	public CommunityTarget(String host, int port, String readCommunity, String writeCommunity) {
		setHostAddress(host, port);
		_readCommunity = readCommunity;
		_writeCommunity = writeCommunity;
	}

	/**
	 * Creates SnmpTarget with specified host address. Uses SNMP Version1 and community string "public".
	 * 
	 * @param host Host name or IP address of the target SNMP entity.
	 * @param port SNMP port.
	 */
	public CommunityTarget(String host, int port) {
		setHostAddress(host, port);
	}

	/**
	 * InetAddress.getByName may do a DNS lookup and block. If the host cannot be resolved, _host
	 * and _port are still set and _inetAddress is left as it was.
	 */
	private void setHostAddress(String host, int port) {
		_host = host;
		_port = port;
		try {
			_inetAddress = InetAddress.getByName(host);
		} catch (UnknownHostException ex) {
		}
	}

	/**
	 * Gets the read community string.
	 * 
	 * @return community string which SNMP target entity responds for Get requests on.
	 */
	public String getReadCommunity() {
		return _readCommunity;
	}

	/**
	 * Sets read community.
	 * 
	 * @param readCommunity read community string which SNMP target entity responds for Get requests on.
	 */
	public void setReadCommunity(String readCommunity) {
		_readCommunity = readCommunity;
	}

	/**
	 * Gets the write community string.
	 * 
	 * @return write community string which SNMP target entity responds for Set requests on.
	 */
	public String getWriteCommunity() {
		return _writeCommunity;
	}

	/**
	 * Sets write community.
	 * 
	 * @param writeCommunity write community string which SNMP target entity responds for Set requests on.
	 */
	public void setWriteCommunity(String writeCommunity) {
		_writeCommunity = writeCommunity;
	}

	/**
	 * Gets the SNMP version.
	 * 
	 * @return SNMP protocol version: {SnmpConst.SNMPV1,SnmpConst.SNMPV2,SnmpConst.SNMPV3}.
	 */
	public int getVersion() {
		return _version;
	}

	/**
	 * Sets SNMP version.
	 * 
	 * @param version SNMP protocol version: {SnmpConst.SNMPV1,SnmpConst.SNMPV2,SnmpConst.SNMPV3}.
	 */
	public void setVersion(int version) {
		// The five-argument constructor checks the version; this setter stores any int.
		_version = version;
	}

	/**
	 * Returns its argument unchanged.
	 */
	private static IllegalArgumentException wrapException(IllegalArgumentException e) {
		return e;
	}
}
