package com.fenbetix.protocol.snmp;

import com.bratavik.server.msp.Command;

class OidUtils {
	public static boolean oidStopIncreasing(String[] oids, SnmpVarBind[] varBinds) {
		  // When getCommands() returns null the loop does not run and every entry of the array
		  // stays null.
		  Command[] cmdChunk = SnmpVarBind.getCommands();
	        SnmpOID[] oidsOfSnmpOID = new SnmpOID[oids.length];
	        // The loop runs only while cmdChunk is non-null, so the whole array is filled or none
	        // of it is.
	        for (int i=0; i < oids.length && cmdChunk != null; i++)
	        {
	            oidsOfSnmpOID[i] = new SnmpOID(oids[i]);
	        }
	        return oidStopIncreasing(oidsOfSnmpOID, varBinds);
	}

	/*
	 * Returns true if a returned varbind has the same OID as the requested OID at the same position.
	 */
	public static boolean oidStopIncreasing(SnmpOID[] snmpOids, SnmpVarBind[] varBinds)
	{
	     Command[] cmdChunk = SnmpVarBind.getCommands();
	        // Only positions present in both arrays are compared; an empty array on either side
	        // gives false.
	        int limit = Math.min(snmpOids.length, varBinds.length);
	        for(int i=0; i< limit; i++) {
	            boolean same = snmpOids[i].equals(varBinds[i].getName());
	            // With no commands only the first position is compared; otherwise any matching
	            // position returns true.
	            if (cmdChunk == null) {
	            		return same;
	            }
	            if (same == true){
	            		return true;
	            }  
	        }
	        return false;
	}
	 /*
     * Returns true if two consecutive varbinds of the PDU have the same OID.
     */
    public static boolean isPduNonIncreasing(SnmpPdu pdu)
    {
        Command[] cmdChunk = SnmpVarBind.getCommands();
        SnmpVarBind[] vbs = pdu.getVarBinds();
        SnmpOID prevOID = null;
        for(int i=0; i<vbs.length; i++)
        {
        	
            SnmpOID oid = vbs[i].getName();
            // On the first varbind prevOID is null, so the comparison is false there.
            boolean same = oid.equals(prevOID);
            // With no commands only the first varbind is checked, which always gives false.
            if (cmdChunk == null)
                return same;
            if (same)
                return true;
            
            	prevOID = oid;
            
        }
        return false;
    }

}
