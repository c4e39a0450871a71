/*
 * Holds shared string constants for SNMP monitors: the wizard family name, protocol, category,
 * service and locale names, the CPU, Disk, Memory and Port labels, and a process-state check
 * label.
 */
package com.bratavik.mainframe.performance;

public class SnmpMonitorUtil {
	
	public static final String CONCISE_SNMP_MONITOR_FAMILY_NAME = 	"SNMP_MONITORS_WIZARD";
	
	public static final String DEFAULT_PROTOCOL = "SNMP";
	public static final String CATEGORY_NAME = "network";
	public static final String SERVICE_COMMUNITY = "SNMP"; 
	public static final String SERVICE_FAMILY = "SNMP";
	public static final String NAME = "SNMP";
	public static final String LOCALE = "SNMP";
	
	public static final String CPU = "CPU";  
	public static final String DISK = "Disk";
	public static final String MEMORY = "Memory";
	public static final String PORT = "Port";
	
	public static final String CHECK_PROCESS_STATE = "check process state";
	
}
