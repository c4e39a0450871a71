package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;
import com.fenbetix.util.StringUtil2;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A USM user of one authoritative engine: its protocols, passwords and the keys localised to that
 * engine (RFC 3414 A.2).
 */
public class SnmpUser implements Serializable {
	String _userName;
	byte[] _engineID;
	String _authProtocol;
	String _authPassword;
	int _privProtocol = SnmpConstants.DES;
	String _privPassword;
	byte[] _authKey;
	byte[] _privKey;
	byte _securityLevel = SnmpV3MsgHeader.NO_AUTH_NO_PRIV;
	String _contextName = "";
	/**
	 * How a privacy key longer than the digest is extended: false appends digests of the key,
	 * true derives the extension from the key as a new password localised with the engine ID.
	 */
	boolean _keyExpansionWithEngineID;

	public SnmpUser() {
	}

	public SnmpUser(String userName, String authProtocol, String authPassword, int privProtocol,
			String privPassword, byte[] engineID) {
		_userName = userName;
		_engineID = engineID;
		_authProtocol = authProtocol;
		_authPassword = authPassword;
		_privProtocol = privProtocol;
		_privPassword = privPassword;
		updateKeys();
		_securityLevel = computeSecurityLevel(authPassword, privPassword);
	}

	/**
	 * A user given localised keys instead of passwords.
	 */
	public SnmpUser(String userName, String authProtocol, int privProtocol, byte[] authKey, byte[] privKey,
			byte[] engineID) {
		_userName = userName;
		_engineID = engineID;
		_authProtocol = authProtocol;
		_privProtocol = privProtocol;
		_authKey = authKey;
		_privKey = privKey;
		_securityLevel = authKey == null ? SnmpV3MsgHeader.NO_AUTH_NO_PRIV
				: (privKey == null ? SnmpV3MsgHeader.AUTH_NO_PRIV : SnmpV3MsgHeader.AUTH_PRIV);
	}

	/**
	 * No auth password gives noAuthNoPriv, no privacy password authNoPriv, both authPriv.
	 */
	public static byte computeSecurityLevel(String authPassword, String privPassword) {
		if (authPassword == null || authPassword.length() == 0)
			return SnmpV3MsgHeader.NO_AUTH_NO_PRIV;
		if (privPassword == null || privPassword.length() == 0)
			return SnmpV3MsgHeader.AUTH_NO_PRIV;
		return SnmpV3MsgHeader.AUTH_PRIV;
	}

	/**
	 * Maps a privacy protocol name ("DES", "AES", "AES128", "AES192", "AES256", "3DES") to its
	 * SnmpConstants code; anything else is DES.
	 */
	public static int getPriv(String priv) {
		if (priv == null)
			return SnmpConstants.DES;
		priv = priv.trim().toUpperCase();
		if (priv.equals("AES") || priv.equals("AES128"))
			return SnmpConstants.AES;
		if (priv.equals("AES192"))
			return SnmpConstants.AES192;
		if (priv.equals("AES256"))
			return SnmpConstants.AES256;
		if (priv.equals("3DES"))
			return SnmpConstants.TRIPLE_DES;
		return SnmpConstants.DES;
	}

	/**
	 * The JDK digest of an auth protocol: "HMAC-MD5" is MD5, "HMAC-SHA-1" SHA-1, the SHA-2 names
	 * stand for themselves.
	 */
	static String digestName(String authProtocol) {
		if (authProtocol == null || authProtocol.equals(SnmpConstants.MD5) || authProtocol.equalsIgnoreCase("MD5"))
			return "MD5";
		if (authProtocol.equals(SnmpConstants.SHA) || authProtocol.equalsIgnoreCase("SHA"))
			return "SHA-1";
		return authProtocol;
	}

	/**
	 * Length of the truncated HMAC of an auth protocol (RFC 3414, RFC 7860).
	 */
	static int authParamLength(String authProtocol) {
		String name = digestName(authProtocol);
		if (name.equals("SHA-224"))
			return 16;
		if (name.equals("SHA-256"))
			return 24;
		if (name.equals("SHA-384"))
			return 32;
		if (name.equals("SHA-512"))
			return 48;
		return 12;
	}

	/**
	 * The key localised from the password for the engine: Kul = H(Ku | engineID | Ku), where Ku is
	 * the digest of one megabyte of the password repeated.
	 */
	public static byte[] generateKey(String algo, byte[] password, byte[] engineId) throws NoSuchAlgorithmException {
		String name = digestName(algo);
		byte[] ku;
		try {
			ku = CryptoDispatcher.digest(name, password, 1048576, null);
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (Exception e) {
			throw new NoSuchAlgorithmException(e.toString());
		}
		return localize(name, ku, engineId);
	}

	static byte[] localize(String digestName, byte[] ku, byte[] engineId) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(digestName);
		md.update(ku);
		md.update(engineId);
		md.update(ku);
		return md.digest();
	}

	/**
	 * Localises the auth and privacy keys from the passwords. A privacy key longer than the digest
	 * (AES192, AES256, 3DES with its pre-IV) is extended as _keyExpansionWithEngineID says.
	 */
	public void updateKeys() {
		_authKey = null;
		_privKey = null;
		if (_authPassword == null || _authPassword.length() == 0 || _engineID == null)
			return;
		try {
			_authKey = generateKey(_authProtocol, StringUtil2.toBytes(_authPassword), _engineID);
			if (_privPassword == null || _privPassword.length() == 0)
				return;
			byte[] key = generateKey(_authProtocol, StringUtil2.toBytes(_privPassword), _engineID);
			int needed = JceCrypto.keyLength(_privProtocol);
			if (_privProtocol == SnmpConstants.DES || _privProtocol == SnmpConstants.TRIPLE_DES)
				needed += 8;
			byte[] last = key;
			while (key.length < needed) {
				if (_keyExpansionWithEngineID)
					last = generateKey(_authProtocol, last, _engineID);
				else
					last = MessageDigest.getInstance(digestName(_authProtocol)).digest(last);
				byte[] longer = new byte[key.length + last.length];
				System.arraycopy(key, 0, longer, 0, key.length);
				System.arraycopy(last, 0, longer, key.length, last.length);
				key = longer;
			}
			_privKey = key;
		} catch (NoSuchAlgorithmException e) {
			Log.error(e);
		}
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public byte[] getEngineID() {
		return _engineID;
	}

	public void setEngineID(byte[] engineID) {
		_engineID = engineID;
	}

	public String getAuthProtocol() {
		return _authProtocol;
	}

	public void setAuthProtocol(String authProtocol) {
		_authProtocol = authProtocol;
	}

	public void setAuthPassword(String authPassword) {
		_authPassword = authPassword;
	}

	public int getPrivProtocol() {
		return _privProtocol;
	}

	public void setPrivProtocol(int privProtocol) {
		_privProtocol = privProtocol;
	}

	public void setPrivPassword(String privPassword) {
		_privPassword = privPassword;
	}

	public byte[] getAuthKey() {
		return _authKey;
	}

	public void setAuthKey(byte[] authKey) {
		_authKey = authKey;
	}

	public byte[] getPrivKey() {
		return _privKey;
	}

	public void setPrivKey(byte[] privKey) {
		_privKey = privKey;
	}

	public byte getSecurityLevel() {
		return _securityLevel;
	}

	public void setSecurityLevel(byte securityLevel) {
		_securityLevel = securityLevel;
	}

	public String getContextName() {
		return _contextName;
	}

	public void setContextName(String contextName) {
		_contextName = contextName;
	}

	public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineID) {
		_keyExpansionWithEngineID = keyExpansionWithEngineID;
	}
}
