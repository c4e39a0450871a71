package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibRegistry;

import java.io.File;

/**
 * Reads an SNMP table from an agent and writes it into a specific file
 */
public class SnmpMibWriter
{
	String _hostIp;

	int _port = 161;

	String _readCommunity = "public";

	int _version = 1;

	/**
	 * Construct a new SnmpMibWriter based on the following arguments
	 * 
	 * @param hostIp
	 *            ip address
	 * @param port
	 *            port on which snmp is listening ( typically 161)
	 * @param readcommunity
	 *            community name to access snmp service
	 * @param version : snmp version, 1 or 2
	 */
	public SnmpMibWriter(String hostIp, int port, String readcommunity, int version)
	{
		_hostIp = hostIp;
		_port = port;
		_readCommunity = readcommunity;
		_version = getVersion(version);
	}
	
	/**
	 * Converts the user's version 1 or 2 into 0 or 1. Any other value exits the JVM.
	 */
	public int getVersion(int version)
	{
		switch (version)
		{
			case 1:
			{
				return 0;					
			}
			case 2:
			{
				return 1;
				
			}			
			default:
			{
				System.exit(0);
			}
		}
		
		return version - 1;		
	}

	/** Load basic MIB files and files saved in mibbrowser.xml */
	public void loadMibFiles()
	{
		// Loads MIB-2 first, then each file listed in mibbrowser.xml. The loop exits once i
		// reaches the end of the list.
		boolean suppressed = BasePanel.isSuppressed();
		String xmlFile = MibBrowserUtil.getConfigDirectory() + File.separator + "mibbrowser.xml";
		TrapConfig trapConfig = new TrapConfig(xmlFile);

		// Loading MIB-2 files
		MibUtil.loadMib2();

		// Loading defined MIB files
		String[] mibFileNames = trapConfig.getMibFileNames();			
		if (mibFileNames != null)
		{
			int i = 0;
			do
			{
				if (i >= mibFileNames.length)
					return;
				try
				{
					MibRegistry.loadMib(mibFileNames[i], true);
				}
				catch (Exception e)
				{
					// a file that fails to load is skipped
				}
				i++;
			} while (!suppressed);
		}
	}

	/**
	 * Write the SNMP table identified by an OID or table name to a specific file.
	 * 
	 * @param oid -
	 *            full OID or table name. user must load related MIB files
	 *            to access such information
	 * @param fileName - name of file to save mib information
	 */
	public void writeMibIntoFile(String oid, String fileName)
	{
		// The name or OID must resolve to a table node in the loaded MIBs, or the process exits
		// with status 1. Any other failure also prints a trace and exits with status 1.
		SnmpSession snmpSession;

	
			try
			{

				snmpSession = new SnmpSession(_hostIp, _port, _readCommunity, "public", _version);
				
				// try fulloid or table name
				String fullOid = MibUtil.lookupOID(oid).toString();
				String tableName = MibUtil.translateOID(fullOid, true);

				
				if (tableName == null)
				{
					System.err.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");
					System.exit(1);
				}
				
				// Keeps only the last dotted component, so "MIB.ifTable" becomes "ifTable".
				int index = tableName.lastIndexOf(".");
				if(index > 0)
					tableName = tableName.substring( index + 1);

				//check again
				if (com.fenbetix.util.MibRegistry.lookupTableNode(tableName) == null) 
				{
					System.err.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");
					System.exit(1);
				}

				SnmpTableModel tm = snmpSession.snmpGetTable(fullOid, 1);
			
				WatchChartPanel.writeInforIntoFile( tm , fileName);
						
				snmpSession.close();
			} 

			catch (Exception e)
			{			
				e.printStackTrace();
				System.exit(1);
			}	
	}

}
