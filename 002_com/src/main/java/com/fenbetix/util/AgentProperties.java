/*
 * Holds the address, port, SNMP version, community strings and version 3 user settings for one
 * agent. All constructors first fill the same defaults: version 2, MD5 authentication, DES
 * privacy, empty strings, and key expansion on. Identity rests on address and port alone: toString
 * renders them, hashCode hashes that text, and equals compares the two fields. fromString and
 * toString use the same "address:port" or "address@port" forms, with '@' needed when the address
 * itself has several colons.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpUser;
import com.bratavik.server.msp.Command;

import java.io.Serializable;

/**
 * Connection and security settings of an SNMP agent.
 */
public class AgentProperties implements Serializable {
	String _ipAddress;

	int _port;

	int _version;

	String _readCommunity;

	String _writeCommunity;

	String _user;

	public static final String MD5 = "MD5";

	public static final String SHA = "SHA";

	String _auth;

	String _authPasswd;

	String _priv;

	String _privPasswd;

	String _contextName;

	String _engineID;

	String _authKey;

	String _privKey;

	boolean _keyExpansionWithEngineID;

	public void setAuthPwd(String passwd) {
		_authPasswd = passwd;
	}

	public void setPrivPwd(String passwd) {
		_privPasswd = passwd;
	}

	public void setIPAddress(String address) {
		_ipAddress = address;
	}

	/**
	 * Initialize the Agent's properties with default values.
	 * 
	 * @param agentIpAddress
	 *            agent's address, or agent address with port number, in the
	 *            form address:port or address@port
	 */
	public AgentProperties(String agentIpAddress) {
		// The version starts at 2, so SNMP version 3 settings only take effect after the version
		// is changed.
		_version = 2;
		_readCommunity = "";
		_writeCommunity = "";
		_user = "";
		_auth = "MD5";
		_authPasswd = "";
		_priv = "DES";
		_privPasswd = "";
		_contextName = "";
		_engineID = "";
		_authKey = "";
		_privKey = "";
		_keyExpansionWithEngineID = true;
		Command commands[] = MibBrowserUtil.getCommands();
		int colonIndex = agentIpAddress.indexOf(":");
		int atIndex = agentIpAddress.indexOf("@");
		_ipAddress = agentIpAddress;
		_port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
		// A second ':' without '@' means an IPv6 address without port
		if ((colonIndex > 0 || atIndex > 0)
				&& (agentIpAddress.indexOf(":", colonIndex + 1) < 0 || atIndex > 0)) {
			// For "fe80::1@1161" the text before '@' becomes the address and 1161 becomes the
			// port.
			if (atIndex > 0) {
				_ipAddress = agentIpAddress.substring(0, atIndex);
				_port = Integer.parseInt(agentIpAddress.substring(atIndex + 1));
				if (commands != null)
					return;
			}
			if (colonIndex > 0) {
				_ipAddress = agentIpAddress.substring(0, colonIndex);
				_port = Integer.parseInt(agentIpAddress.substring(colonIndex + 1));
			}
		}
	}

	public AgentProperties(String ipAddress, int port) {
		_version = 2;
		_readCommunity = "";
		_writeCommunity = "";
		_user = "";
		_auth = "MD5";
		_authPasswd = "";
		_priv = "DES";
		_privPasswd = "";
		_contextName = "";
		_engineID = "";
		_authKey = "";
		_privKey = "";
		_keyExpansionWithEngineID = true;
		_ipAddress = ipAddress;
		_port = port;
	}

	/**
	 * The version passed in replaces the default of 2.
	 */
	public AgentProperties(String ipAddress, int port, int version, String readCommunity, String writeCommunity) {
		_version = 2;
		_readCommunity = "";
		_writeCommunity = "";
		_user = "";
		_auth = "MD5";
		_authPasswd = "";
		_priv = "DES";
		_privPasswd = "";
		_contextName = "";
		_engineID = "";
		_authKey = "";
		_privKey = "";
		_keyExpansionWithEngineID = true;
		_ipAddress = ipAddress;
		_port = port;
		_version = version;
		_readCommunity = readCommunity;
		_writeCommunity = writeCommunity;
	}

	/**
	 * Only the read community is set here; the version stays 2 and the write community stays
	 * empty.
	 */
	public AgentProperties(String ipAddress, int port, String readCommunity) {
		_version = 2;
		_readCommunity = "";
		_writeCommunity = "";
		_user = "";
		_auth = "MD5";
		_authPasswd = "";
		_priv = "DES";
		_privPasswd = "";
		_contextName = "";
		_engineID = "";
		_authKey = "";
		_privKey = "";
		_keyExpansionWithEngineID = true;
		_ipAddress = ipAddress;
		_port = port;
		_readCommunity = readCommunity;
	}

	/**
	 * Copies every field, including credentials, keys and engine ID. The shared String values are
	 * immutable, so later changes to one object do not show in the other.
	 */
	public AgentProperties(AgentProperties other) {
		_version = 2;
		_readCommunity = "";
		_writeCommunity = "";
		_user = "";
		_auth = "MD5";
		_authPasswd = "";
		_priv = "DES";
		_privPasswd = "";
		_contextName = "";
		_engineID = "";
		_authKey = "";
		_privKey = "";
		_keyExpansionWithEngineID = true;
		_ipAddress = other._ipAddress;
		_port = other._port;
		_version = other._version;
		_readCommunity = other._readCommunity;
		_writeCommunity = other._writeCommunity;
		_user = other._user;
		_auth = other._auth;
		_authPasswd = other._authPasswd;
		_priv = other._priv;
		_privPasswd = other._privPasswd;
		_contextName = other._contextName;
		_engineID = other._engineID;
		_authKey = other._authKey;
		_privKey = other._privKey;
		_keyExpansionWithEngineID = other._keyExpansionWithEngineID;
	}

	/**
	 * A null or empty auth or priv keeps the current algorithm, and a null context name keeps the
	 * current one. The user and both passwords are always overwritten, even with null.
	 */
	public void setV3Params(String user, String auth, String authPasswd, String priv,
			String privPasswd, String contextName) {
		_user = user;
		if (auth != null && auth.length() > 0)
			_auth = auth;
		_authPasswd = authPasswd;
		if (priv != null && priv.length() > 0)
			_priv = priv;
		_privPasswd = privPasswd;
		if (contextName != null)
			_contextName = contextName;
	}

	private static boolean stringsEqual(String first, String second) {
		return StringUtil2.equals(first, second);
	}

	public void setCommunity(String community) {
		_readCommunity = community;
	}

	public void setPort(int port) {
		_port = port;
	}

	/**
	 * toString depends only on the address and port, the same fields equals compares, so equal
	 * objects always hash alike.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Sets all properties and returns true if any of them changed.
	 */
	public boolean set(String ipAddress, String port, String version, String readCommunity, String writeCommunity,
			String user, String auth, String authPasswd, String priv, String privPasswd, String contextName,
			boolean keyExpansionWithEngineID) {
		// The result starts true and is ANDed with an "unchanged" test for each field, then
		// negated, so any single difference returns true. The port and version are compared as
		// text against their decimal form: port "161" against a stored 161 counts as unchanged. A
		// non-numeric port or version throws NumberFormatException after the earlier fields have
		// already been assigned.
		boolean result = true;
		result &= stringsEqual(ipAddress, _ipAddress);
		_ipAddress = ipAddress;
		result &= stringsEqual(port, _port + "");
		_port = Integer.parseInt(port);
		result &= stringsEqual(version, _version + "");
		_version = Integer.parseInt(version);
		result &= stringsEqual(readCommunity, _readCommunity);
		_readCommunity = readCommunity;
		result &= stringsEqual(writeCommunity, _writeCommunity);
		_writeCommunity = writeCommunity;
		result &= stringsEqual(user, _user);
		_user = user;
		result &= stringsEqual(auth, _auth);
		_auth = auth;
		Command commands[] = MibBrowserUtil.getCommands();
		result &= stringsEqual(authPasswd, _authPasswd);
		_authPasswd = authPasswd;
		result &= stringsEqual(priv, _priv);
		_priv = priv;
		result &= stringsEqual(privPasswd, _privPasswd);
		_privPasswd = privPasswd;
		result &= stringsEqual(contextName, _contextName);
		_contextName = contextName;
		result &= keyExpansionWithEngineID == _keyExpansionWithEngineID;
		_keyExpansionWithEngineID = keyExpansionWithEngineID;
		result = !result;
		if (commands == null)
			Command.setCachedIds(new int[1]);
		return result;
	}

	public String getIpAddress() {
		return _ipAddress;
	}

	public int getPort() {
		return _port;
	}

	public int getVersion() {
		return _version;
	}

	public String getReadCommunity() {
		return _readCommunity;
	}

	public String getWriteCommunity() {
		return _writeCommunity;
	}

	/**
	 * Only version 3 counts; versions 1 and 2 both return false.
	 */
	public boolean isSnmpV3() {
		return _version == 3;
	}

	public String getAuth() {
		return _auth;
	}

	public String getAuthPasswd() {
		return _authPasswd;
	}

	public String getUser() {
		return _user;
	}

	public String getContextName() {
		return _contextName;
	}

	/**
	 * Returns the code that SnmpUser.getPriv gives for the stored algorithm name, not the name
	 * itself.
	 */
	public int getPriv() {
		return SnmpUser.getPriv(_priv);
	}

	public String getPrivPasswd() {
		return _privPasswd;
	}

	public void setEngineID(String engineID) {
		_engineID = engineID;
	}

	public String getEngineID() {
		return _engineID;
	}

	public void setAuthKey(String authKey) {
		_authKey = authKey;
	}

	public String getAuthKey() {
		return _authKey;
	}

	public void setPrivKey(String privKey) {
		_privKey = privKey;
	}

	public String getPrivKey() {
		return _privKey;
	}

	public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineID) {
		_keyExpansionWithEngineID = keyExpansionWithEngineID;
	}

	public boolean getKeyExpansionWithEngineID() {
		return _keyExpansionWithEngineID;
	}

	/**
	 * Parses "address@port" or "address:port". The address is trimmed, and a port that does not
	 * parse keeps the default. For example, "host@162" gives host "host" and port 162, while
	 * "host:abc" gives "host" with the default port. This differs from the String constructor,
	 * which throws on a bad port.
	 */
	public static AgentProperties fromString(String text) {
		String address = text;
		int port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
		Command commands[] = MibBrowserUtil.getCommands();
		int atIndex = text.indexOf("@");
		if (atIndex > 0) {
			address = text.substring(0, atIndex).trim();
			try {
				port = Integer.parseInt(text.substring(atIndex + 1));
				return new AgentProperties(address, port);
			} catch (Exception e) {
				if (commands != null) {
					return new AgentProperties(address, port);
				}
			}
		}
		int colonIndex = text.indexOf(":");
		if (colonIndex > 0) {
			address = text.substring(0, colonIndex).trim();
			try {
				port = Integer.parseInt(text.substring(colonIndex + 1));
			} catch (Exception e) {
			}
		}
		return new AgentProperties(address, port);
	}

	@Override
	public String toString() {
		// The default port is left out. Otherwise ':' joins the address and port, or '@' when the
		// address holds two or more colons. For example, "fe80::1" with port 1161 becomes
		// "fe80::1@1161", which the String constructor parses back.
		String text = _ipAddress;
		if (_port != SnmpConstants.DEFAULT_SNMP_AGENT_PORT) {
			text = _ipAddress + ":" + _port;
			int colonIndex = _ipAddress.indexOf(":");
			if (colonIndex > 0 && _ipAddress.indexOf(":", colonIndex + 1) > 0)
				text = _ipAddress + "@" + _port;
		}
		return text;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the address and port are compared; communities, version and version 3 credentials
		// are ignored.
		if (obj == null)
			return false;
		if (!(obj instanceof AgentProperties))
			return false;
		AgentProperties other = (AgentProperties) obj;
		return _ipAddress.equals(other._ipAddress)
				&& _port == other._port;
	}
}
