/*
 * Holds user security settings: a user name, an authentication algorithm name and its password,
 * and a privacy protocol stored as an int code with its own password. The constructor always
 * replaces the field initializers with its arguments.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;

public class V3Params implements Serializable {
	public static final String AUTH_ALGORITHM_MD5 = "HMAC-MD5";
	public static final String AUTH_ALGORITHM_SHA = "HMAC-SHA-1";
	public static final String PRIV_ALGORITHM_DES = "DES";
	public static final String PRIV_ALGORITHM_AES = "AES";
	private String _userName = "";
	private String _authProtocol = AUTH_ALGORITHM_MD5;
	private String _authPassword = "";
	private int _privProtocol = 0;
	private String _privPassword = "";

	public V3Params(String userName, String authProtocol, String authPassword,
					int privProtocol, String privPassword) {
		_userName = userName;
		_authProtocol = authProtocol;
		_authPassword = authPassword;
		_privProtocol = privProtocol;
		_privPassword = privPassword;
	}

	public String getUserName() {
		return _userName;
	}

	public String getAuthProtocol() {
		return _authProtocol;
	}

	public String getAuthPassword() {
		return _authPassword;
	}

	public int getPrivProtocol() {
		return _privProtocol;
	}

	/**
	 * For example, code 1 gives "AES", while any code other than 0 or 1 gives null.
	 */
	public String getPrivProtocolView() {
		// 0 = DES, 1 = AES
		switch (_privProtocol) {
			case 0:
				return PRIV_ALGORITHM_DES;
			case 1:
				return PRIV_ALGORITHM_AES;
			default:
				return null;
		}
	}

	/**
	 * Maps "DES" to 0 and any other string to 1, so passing the result to getPrivProtocolView
	 * gives back "DES" or "AES". A null argument throws NullPointerException.
	 */
	public static int getPrivProtocol(String privProtocol) {
		if (privProtocol.equals(PRIV_ALGORITHM_DES)) {
			return 0;
		}
		return 1;
	}

	public String getPrivPassword() {
		return _privPassword;
	}
}
