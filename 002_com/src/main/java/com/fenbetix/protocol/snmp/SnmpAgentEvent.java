package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Message;

/**
 * Generic class for all events sent from SnmpAgent to registered listeners.
 * 
 */
public class SnmpAgentEvent implements Message {
	/**
	 * Event type: Autnetication failure.
	 */
	public static final int AUTHENTICATION_FAILURE = 0;
	/**
	 * Event type: reload configuration.
	 */
	public static final int RELOAD_CONFIG = 1;
	/**
	 * Indexed by event type value, so entries must stay in constant order. Index 0 is
	 * AUTHENTICATION_FAILURE.
	 */
	final static String[] TYPES = new String[] { "authenticationFailure event", "reloadConfig event" };

	int _type;
	/**
	 * Null when built with the one-argument constructor.
	 */
	SnmpPdu _pdu;

	/**
	 * Construct SnmpAgentEvent of specified type.
	 * 
	 * @param type one of {AUTHENTICATION,RELOAD_CONFIG}.
	 */
	public SnmpAgentEvent(int type) {
		_type = type;
	}

	/**
	 * 
	 * @param type one of {AUTHENTICATION,RELOAD_CONFIG}.
	 * @param pdu request pdu.
	 */
	public SnmpAgentEvent(int type, SnmpPdu pdu) {
		_type = type;
		_pdu = pdu;
	}

	/**
	 * Gets event type.
	 * 
	 * @return one of {AUTHENTICATION,RELOAD_CONFIG}.
	 */
	public int getType() {
		return _type;
	}

	/**
	 * Get human-readable event type string.
	 * 
	 * @return human-readable event type string
	 */
	public String getTypeString() {
		// The type must be a valid index into TYPES, or ArrayIndexOutOfBoundsException is thrown.
		return TYPES[_type];
	}

	/**
	 * Get request pdu that used in the event.
	 * 
	 * @return request pdu
	 */
	public SnmpPdu getPdu() {
		return _pdu;
	}

	/**
	 * @return human-readable event type string.
	 * @see #getTypeString
	 */
	public String toString() {
		return getTypeString();
	}
}
