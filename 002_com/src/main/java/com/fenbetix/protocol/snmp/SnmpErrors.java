package com.fenbetix.protocol.snmp;

import java.util.Arrays;

/** The texts of the SNMP error status codes 1 and up: ERR_STRINGS[status - 1]. */
public class SnmpErrors {
	public static final String[] ERR_STRINGS = Arrays.copyOfRange(SnmpPdu.ERR_STATUS_STRING, 1,
			SnmpPdu.ERR_STATUS_STRING.length);
}
