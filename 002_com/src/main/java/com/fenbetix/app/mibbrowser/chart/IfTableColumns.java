package com.fenbetix.app.mibbrowser.chart;

/**
 * Column positions of MIB-II's ifTable (.1.3.6.1.2.1.2.2) in the table model that
 * SnmpSession.snmpGetTable fills: one column per column object, in column order, so ifIndex
 * (column object 1) is column 0.
 */
public class IfTableColumns {
	public static int getIfIndexCol() { return 0; }
	public static int getIfDescrCol() { return 1; }
	public static int getIfTypeCol() { return 2; }
	public static int getIfSpeedCol() { return 4; }
	public static int getIfPhysAddressCol() { return 5; }
	public static int getIfAdminStatusCol() { return 6; }
	public static int getIfOperStatusCol() { return 7; }
	public static int getIfInOctetsCol() { return 9; }
	public static int getIfInUcastPktsCol() { return 10; }
	public static int getIfInNUcastPktsCol() { return 11; }
	public static int getIfInErrorsCol() { return 13; }
	public static int getIfOutOctetsCol() { return 15; }
	public static int getIfOutUcastPktsCol() { return 16; }
	public static int getIfOutNUcastPktsCol() { return 17; }
	public static int getIfOutErrorsCol() { return 19; }
}
