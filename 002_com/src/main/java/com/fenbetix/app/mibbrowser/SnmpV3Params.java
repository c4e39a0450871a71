package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * An SNMPv3 user: of the trap receiver (the senders it accepts) or of the trap sender. priv is the
 * index of the privacy protocol in DES, AES, AES192, AES256.
 */
public class SnmpV3Params implements Serializable {
	static final String[] PRIV_NAMES = { "DES", "AES", "AES192", "AES256" };
	private String _username;
	private String _engineID = "";
	private String _auth = "MD5";
	private String _authPasswd = "";
	private int _priv;
	private String _privPasswd = "";
	private String _securityLevel = "auth, priv";

	public SnmpV3Params(String username) {
		_username = username;
	}

	/** Stores the values and returns whether any changed; priv is the protocol's name. */
	public boolean set(String username, String engineID, String auth, String authPasswd, String priv, String privPasswd,
			String securityLevel) {
		String before = toString();
		_username = username;
		_engineID = engineID;
		_auth = auth;
		_authPasswd = authPasswd;
		_priv = Math.max(0, java.util.Arrays.asList(PRIV_NAMES).indexOf(priv));
		_privPasswd = privPasswd;
		_securityLevel = securityLevel;
		return !before.equals(toString());
	}

	public String getUsername() {
		return _username;
	}

	public String getEngineID() {
		return _engineID;
	}

	public String getAuth() {
		return _auth;
	}

	public String getAuthPasswd() {
		return _authPasswd;
	}

	public int getPriv() {
		return _priv;
	}

	public String getPrivPasswd() {
		return _privPasswd;
	}

	public String getSecurityLevel() {
		return _securityLevel;
	}

	public String toString() {
		return _username + "/" + _engineID + "/" + _auth + "/" + _authPasswd + "/" + _priv + "/" + _privPasswd + "/"
				+ _securityLevel;
	}
}
