/*
 * Holds the user-based security parameters of an SNMPv3 message: engine ID, boots, time, user
 * name, and authentication and privacy parameters. encode writes them in BER as a SEQUENCE nested
 * inside an OCTET STRING and returns the encoder offset afterwards; toString renders them for
 * diagnostics.
 */
package com.fenbetix.protocol.snmp;

import com.bratavik.common.util.StringUtil;

import java.io.Serializable;

/**
 * SNMPv3 user-based security parameters.
 */
public  class SnmpV3SecurityParameters implements Serializable{
	byte[] _msgAuthoritativeEngineID; // v3
	int _msgAuthoritativeEngineBoots; // v3
	int _msgAuthoritativeEngineTime; // v3
	String _msgUserName;
	byte[] _msgAuthenticationParameters; // v3
	int _msgAuthenticationParametersPos;
	byte[] _msgPrivacyParameters; // v3
	
	/**
	 * Get the user name.
	 */
	public String getUserName(){
		return _msgUserName;
	}
	
	/**
	 * Gets the authoritative engine id.
	 */
	public byte[] getAuthoritativeEngineID()
	{
		return _msgAuthoritativeEngineID;
	}
	
	/**
	 * Gets the authoritative engine boots.
	 */
	public int getAuthoritativeEngineBoots()
	{
		return _msgAuthoritativeEngineBoots;
	}
	
	

	/**
	 * Gets the authoritative engine time.
	 */
	public int getAuthoritativeEngineTime()
	{
		return _msgAuthoritativeEngineTime;
	}
	

	
	/**
	 * Opens the outer OCTET STRING and then the inner SEQUENCE. The finally block closes both,
	 * inner first, so the encoder's nesting stays balanced even when an encode call throws.
	 */
	int encode(PduEncoder encoder) throws SnmpException {
		// wrapped in an OCTET STRING (tag 4)
		encoder.beginTaggedSequence(4);
		encoder.beginSequence();

		try {
			encoder.encodeOctetString(_msgAuthoritativeEngineID);
			encoder.encodeInteger(_msgAuthoritativeEngineBoots);
			encoder.encodeInteger(_msgAuthoritativeEngineTime);
			// A null user name is encoded as an empty octet string.
			byte[] usrNameBytes = StringUtil.toBytes(_msgUserName==null?"":_msgUserName);
			encoder.encodeOctetString(usrNameBytes);
			encoder.encodeOctetString(_msgAuthenticationParameters);
			encoder.encodeOctetString(_msgPrivacyParameters);
	    } finally {
			encoder.endSequence();
			encoder.endSequence();
		}
		return encoder.getOffset();
	}	
	
	
	public String toString() {
		String s = "";
		try {
			// ISO-8859-1 maps each byte to one char, so a binary engine ID keeps its length. Any
			// exception, such as a null array, ends the text early, and the part built so far is
			// returned.
			s = "msgAuthoritativeEngineID=" + new String(_msgAuthoritativeEngineID, "ISO-8859-1") + "\r\n";
			s = s + "msgAuthoritativeEngineBoots=" + _msgAuthoritativeEngineBoots + "\r\n";
			s = s + "msgAuthoritativeEngineTime=" + _msgAuthoritativeEngineTime + "\r\n";
			s = s + "msgUserName=" + _msgUserName + "\r\n";
			s = s + "msgAuthenticationParameters=" + new String(_msgAuthenticationParameters) + "\r\n";
			s = s + "msgPrivacyParameters=" + StringUtil.newString(_msgPrivacyParameters)+ "\r\n";	

		} catch (Exception e) {
		}
		return s;
	}	
}
