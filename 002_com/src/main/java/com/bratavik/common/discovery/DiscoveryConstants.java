/*
 * Shared SNMP identifiers for discovery: the MIB-II system group instances (sysObjectID, sysDescr,
 * sysContact, sysName, sysLocation, sysServices), the Host Resources hrMemorySize instance, and
 * the default read community.
 */
package com.bratavik.common.discovery;

import com.fenbetix.protocol.snmp.SnmpOID;

public interface DiscoveryConstants {
	public final static SnmpOID SYS_OBJECT_ID_OID =
		new SnmpOID(".1.3.6.1.2.1.1.2.0");
	public final static SnmpOID SYS_DSCR_OID =
		new SnmpOID(".1.3.6.1.2.1.1.1.0");
	public final static SnmpOID SYS_CONTACT_OID =
		new SnmpOID(".1.3.6.1.2.1.1.4.0");
	public final static SnmpOID SYS_NAME_OID =
		new SnmpOID(".1.3.6.1.2.1.1.5.0");
	public final static SnmpOID SYS_LOCATION_OID =
		new SnmpOID(".1.3.6.1.2.1.1.6.0");
	public final static SnmpOID SYS_SERVICES_OID =
		new SnmpOID(".1.3.6.1.2.1.1.7.0");
	
	/**
	 * Every system-group OID above except SYS_OBJECT_ID_OID.
	 */
	public final static SnmpOID[] OTHEROID = new SnmpOID[] {
		DiscoveryConstants.SYS_DSCR_OID,
		SYS_CONTACT_OID,
		SYS_NAME_OID,
		SYS_LOCATION_OID,
		SYS_SERVICES_OID
	};
	
	/**
	 * Kept as a plain string, unlike the SnmpOID constants above.
	 */
	public final static String HR_MEMORY_SIZE = ".1.3.6.1.2.1.25.2.2.0";
		
	public static final String DEFAULT_COMMUNITY = "public";
}
