package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * The interface of SnmpTableHandler MBean component
 */
public interface SnmpTableHandlerMBean
{
	/**
	 * Methods returning ArrayList report the rows affected by the add or delete.
	 */
	public ArrayList addRow(TableRow row, String indexSuffix);
	
	public ArrayList addRow(TableRow row);
	
	public ArrayList addRow(Collection coll);
	
	public ArrayList deleteRow(TableRow row);
	
	public ArrayList deleteRow(String index);
	
	public String getIndexSuffix(int rowIdx);
	
	public int getRowCount();
	
	public int getColumnCount();
	
	public TableRow getRow(int rowIdx);
	
	public TableRow getRow(String rowKey);
	
	public Vector getRows();
			
	/**
	 * The boolean pre hooks run before a change, and the post hooks run after it.
	 */
	public boolean preAddRow(TableRow row);
	
	public void postAddRow(TableRow row);
	
	public boolean preDeleteRow(TableRow row); 
	
	public void postDeleteRow(TableRow row);
	
	public void preSetValue(TableRow row, SnmpVarBind vb, SnmpPdu reqPdu);
	
	public boolean preSetValue(TableRow row, SnmpVarBind vb, Collection vbs);
	
	public void postSetValue(TableRow row, SnmpVarBind vb, SnmpPdu reqPdu);
	    
	public void postSetValue(TableRow row, SnmpVarBind vb, Collection vbs);
	
	/**
	 * The getNextOID methods look up the row following the given OID, and the getOID methods look
	 * up the row at it.
	 */
	public TableRow getNextOID(SnmpOID oid, SnmpPdu pdu);
	
	public TableRow getNextOID(SnmpOID oid);
    
	public TableRow getOID(SnmpOID oid, SnmpPdu pdu);
  
	public TableRow getOID(SnmpOID oid);
}
