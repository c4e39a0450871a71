package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * SNMPv3 message header.
 */
public  class SnmpV3MsgHeader implements Serializable {
	int _msgID;
	int _msgMaxSize;
	byte _securityLevel;
	boolean _reportable;
	int _msgSecurityModel;
	
	/**
	 * No authentication and no privacy.
	 */
	public static final byte NO_AUTH_NO_PRIV = 0;
	
	/**
	 * Authentication but no privacy.
	 */
	public static final byte AUTH_NO_PRIV = 1;
	
	/**
	 * Authentication and privacy.
	 */	
	public static final byte AUTH_PRIV = 3;
	
	
	public int getMsgID() {
		return _msgID;
	}																
	
	/**
	 * Gets the security level. 0 for NO_AUTH_NO_PRIV, 1 for AUTH_NO_PRIV or
	 * 3 for AUTH_PRIV.
	 */
	public byte getSecurityLevel() {
		return _securityLevel;
	}

	/**
	 * Gets the message security model.
	 */
	public int getSecurityModel() {
		return _msgSecurityModel;
	}
	
	public String toString() {
		return "msgID=" + _msgID + "\n"
			+ "msgMaxSize=" + _msgMaxSize + "\n" 
			+ "securityLevel=" + _securityLevel + "\n" 
			+ "reportable=" + _reportable + "\n"
			+ "msgSecurityModel=" + _msgSecurityModel + "\n";
	}

	/**
	 * The field order is part of the SNMPv3 header wire format. Do not reorder it.
	 */
	int encode(PduEncoder encoder) throws SnmpException {

		encoder.beginSequence();

		try {
			encoder.encodeInteger(_msgID);
			encoder.encodeInteger(_msgMaxSize);
			byte[] bytes = new byte[1];
			bytes[0] = _securityLevel;
			if (_reportable)
				bytes[0] |= 0x04;
			encoder.encodeOctetString(bytes);
			encoder.encodeInteger(_msgSecurityModel);

		} finally {
			// Runs even when encoding throws, so every beginSequence has a matching endSequence.
			encoder.endSequence();
		}
		return encoder.getOffset();
	}
}
