package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

/**
 * Describes a trap defined in an MIB file.
 */
public class TrapInfo implements Serializable
{
	/** SNMP version that this trap can be sent by */
	int			_version = 0;
	
	/** The name of the trap */
	String 		_name;
	
	/** The enterprise of the deivce on which this trap is originated */
	String 		_enterprise;
	
	/** The enterprise OID of the device on which the trap is originated */
	String		_enterpriseOID;
	
	/** Array of MIB variables contained in this trap. 
	Usually, for v1 traps, it returns OBJECTS clause, 
	while for v2 traps, it returns VARIABLES collection */
	String[]	_variables;
	
	/** Array of object OIDs in this trap */
	String[]	_variableOIDs;	
	
	/** Trap desciption as found in the MIB file */
	String		_description;		
	
	/** Trap number */
	int			_trapNumber;

	/** Reference to the MIB tree node represeting this trap definition */
	MibNode		_mibNode;
	
	/** Create an empty TrapInfo object. */
	public TrapInfo() {}
	
	/** 
	 * Construct TrapInfo object from a MIB node which describes a trap definition. 
	 */
	public TrapInfo(MibNode trapDef)
	{
		// The node must not be null: setValue reads it right away.
		setValue(trapDef);
	}
	
	/**
	 * Populate this object from a MIB node which describes a trap definition.
	 */
	public void setValue(MibNode trapNode)
	{
		_mibNode = trapNode;
		_name = (String)trapNode.getName();
		// Every trap loaded from a node is marked version 1, whatever the node says. The
		// enterprise and trap number are not set here.
		_version = 1;
		_variables = trapNode.getObjects();
		_variableOIDs = trapNode.getObjectsOIDs();
		_description = trapNode.getDescription();
		// The node's own OID is stored as the enterprise OID.
		_enterpriseOID = trapNode.getOID().toString();
	}
		
	/** Return the tree node representing this trap definition */
	public MibNode getMibTreeNode()
	{
		return _mibNode;
	}
		
	/** Returns trap number (only valid for v1 traps) */
	public int getTrapNumber()
	{
		return _trapNumber;
	}
	
	/** Set trap number */
	public void setTrapNumber(int num)
	{
		_trapNumber = num;
	}
	
	/** Returns trap name */
	public String getName()
	{
		return _name;
	}
	
	/** Set trap name */
	public void setName(String name)
	{
		// Names set through here are converted by FileUtils.convertToJavaName. Names read from a
		// node in setValue are not converted.
		_name = com.fenbetix.util.FileUtils.convertToJavaName(name);
	}

		
	/** Get array of MIB variables contained in this trap. 
	Usually, for v1 traps, it returns OBJECTS clause, 
	while for v2 traps, it returns VARIABLES collection */
	public String[] getVariables()
	{
		// The stored array itself is returned; getVariables and getObjects share one field.
		return _variables;
	}
	
	/** Set array of MIB variables contained in this trap. */
	public void setVariables(String[] vars)
	{
		_variables = vars;
	}

	/** Get array of MIB variables contained in this trap. */
	public String[] getObjects()
	{
		return _variables;
	}
	
	/** Set array of MIB variables contained in this trap. */
	public void setObjects(String[] vars)
	{
		_variables = vars;
	}
	
	/** Get array of MIB variable OIDs contained in this trap. */
	public String[] getVariableOIDs()
	{
		return _variableOIDs;
	}
	
	/** Set array of MIB variable OIDs contained in this trap. */
	public void setVariableOIDs(String[] oids)
	{
		_variableOIDs = oids;
	}
	
	/** Get array of MIB variable OIDs contained in this trap. */
	public String[] getObjectsOIDs()
	{
		return _variableOIDs;
	}
	
	/** Set array of MIB variable OIDs contained in this trap. */
	public void setObjectsOIDs(String[] oids)
	{
		_variableOIDs = oids;
	}
	
	/** Get the SNMP protocol version this trap can be sent with */
	public int getVersion()
	{
		return _version;
	}
	
	/** Set the SNMP protocol version this trap can be sent with */
	public void setVersion(int version)
	{
		_version = version;
	}
	
	/** Get the name of the enterprise that defines this trap */
	public String getEnterprise()
	{
		return _enterprise;
	}
	
	/** Set the name of the enterprise that defines this trap */
	public void setEnterprise(String entr)
	{
		_enterprise = entr;
	}

	/** Returns true if it is a generic SNMP trap (e.g. linkUp/linkDown trap) */
	public boolean isGeneric()
	{
		// A null enterprise throws here. Enterprises that only differ in case from "snmp" also
		// count as generic.
		return _enterprise.equalsIgnoreCase("snmp");
	}
	
	/** Get enterprise OID that defines this trap */
	public String getEnterpriseOID()
	{
		return _enterpriseOID;
	}	

	/** Set enterprise OID that defines this trap */
	public void setEnterpriseOID(String entrOID)
	{
		_enterpriseOID = entrOID;
	}

	/** Get trap description */
	public String getDescription()
	{
		return _description;
	}	
	
	public String toString()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		String s = "name=" + _name + "\n" +
				"enterprise=" + _enterprise + "\n" +
				"enterpriseOID=" + _enterpriseOID + "\n" +
				"trapnumber=" + _trapNumber + "\n" +
				"desc=" + _description + "\n";
		s += "\nvariables=\n";
 		if (_variables != null)
 		{
	 		for (int i=0; i< _variables.length; ++i)
	 		{
	 			// The OID array is read with the same index, so it must be at least as long as the
	 			// variables array.
	 			s += _variables[i] + " (" + _variableOIDs[i] + ")\n";
				// With no command list, only the first variable is listed.
				if (commands == null)
				{
					break;
				}
	 		}
 		}
		return s;
	}


}
