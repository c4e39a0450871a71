/*
 * Holds one proxy configuration row: the target device's address and port, the OID subtree it
 * serves, its timeout, its community strings and its SNMPv3 credentials. The constructor reuses or
 * creates an SnmpSession for the device and caches it by "ip:port" in a static map, so all entries
 * for one device share one session. Entries compare and sort by subtree only, and isInSubtree
 * decides whether an OID falls under this entry. snmpGet, snmpGetNext and snmpSet forward requests
 * through the shared session and turn I/O failures into null or an error result.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * An entry read from the proxy configuration file
 */
public class ProxyConfigEntry implements Comparable, Serializable
{

	SnmpOID _subtree;
	String _ipAddress; // inet address
	int _port;
	int _timeout;
	
	SnmpSession session;
	/**
	 * Shared across all entries and keyed by "ip:port". Only the entry that first creates a
	 * session sets its communities, version, v3 parameters and timeout; later entries for the same
	 * device reuse it as it is.
	 */
	static Hashtable sessionMap = new Hashtable();
	boolean _isIncluded;
	String _writeCommunity;
	String _readCommunity;
	String _version;
	String _userName;
	String _auth;
	String _authPassword;
	String _priv;
	String _privPassword;
	String _contextName;
	
	
	public ProxyConfigEntry(
		String ipAddress,
		int port,
		String subtree,
		int timeout,
		String readCommunity,
		String writeCommunity,
		boolean isIncluded,
		String version,
		String userName,
		String auth,
		String authPassword,
		String priv,
		String privPassword,
		String contextName)
	{
		// These defaults hold if the try block exits early; a null contextName leaves the context
		// name empty.
		_isIncluded = true;
		_contextName = "";
		try
		{
			_ipAddress = ipAddress;
			_port = port;
			_timeout = timeout;
			_writeCommunity = writeCommunity;
			_readCommunity = readCommunity;
			_version = version;
			_userName = userName;
			_auth = auth;
			_authPassword = authPassword;
			_priv = priv;
			_privPassword = privPassword;
			if (contextName != null){
				_contextName = contextName;
			}
			session =(SnmpSession) sessionMap.get(ipAddress + ":" + port);
			if(session == null)
			{
				
				// Maps the configured version to the session's value: "1" gives 0, "2" gives 1,
				// "3" stays 3, and a null version gives 0.
				int proxyVersion = 0;
				if (version != null){
					proxyVersion = Integer.parseInt(version);
					if (proxyVersion < 3){
						proxyVersion--;
					}
				}
				session = new SnmpSession(ipAddress, port, readCommunity, writeCommunity, proxyVersion);
				if (proxyVersion == 3){
					// Only the local auth is rewritten; the _auth field keeps the configured text,
					// so getAttributes reports it as written. A null auth defaults to MD5, and
					// names not matched below pass through unchanged.
					if (auth == null){
						auth = "MD5";
					}
					if (auth.equalsIgnoreCase("MD5")){
						auth = "HMAC-MD5";
					}
					else if (auth.equalsIgnoreCase("SHA")){
						auth = "HMAC-SHA-1";
					}
					else if (auth.equalsIgnoreCase("SHA256")){
						auth = "SHA-256";
					}
					else if (auth.equalsIgnoreCase("SHA224")){
						auth = "SHA-224";
					}
					else if (auth.equalsIgnoreCase("SHA384")){
						auth = "SHA-384";
					}
					else if (auth.equalsIgnoreCase("SHA512")){
						auth = "SHA-512";
					}
					// With no priv setting, 0 is passed as the privacy type.
					int privPassType = 0;
					if (priv != null){
						privPassType = SnmpUser.getPriv(priv);
					}
					session.setV3Params(userName,
						auth,
						authPassword,
						privPassType,
						privPassword,
						_contextName,
						SnmpSession.EMTPTY_BYTE);
				}
				
				sessionMap.put(ipAddress + ":" + port, session);
				session.setTimeout(timeout);
				// No retries, so a single timeout fails the request.
				session.setRetries(0);
			}
			// If any step above throws IOException, it is only logged, and later fields such as
			// _subtree and _isIncluded keep their defaults.
			_subtree = new SnmpOID(subtree);
			_isIncluded = isIncluded;
		}
		catch(java.io.IOException e)
		{
			Log.error(e);
		}
	}
	
	/**
	 * Gets the IP address of the proxy device.
	 */
	public String getIpAddress()
	{		
		return _ipAddress;
	}
	
	
	/**
	 * Gets the port number of the proxy device.
	 */	
	public int getPort()
	{
		return _port;
	}
	
		
	/**
	 * Gets the timeout for this proxy configuration.
	 */		
	public int getTimeout()
	{
		return _timeout;
	}

		
	/**
	 * Gets the read community string for this proxy configuration.
	 */			
	public String getReadCommunity()
	{
		return _readCommunity;
	}
	
		
	/**
	 * Gets the write community string for this proxy configuration.
	 */			
	public String getWriteCommunity()
	{
		return _writeCommunity;
	}
	
		
	/**
	 * Gets the subtree OID for this proxy configuration.
	 */				
	public String getSubtree()
	{
		return _subtree.toString();
	}
	

	/**
	 * Checks if this proxy configuration should be included for
	 * proxy forwarding.
	 */	
	public boolean isIncluded()
	{
		return _isIncluded;
	}
	
	
	/*package*/ boolean isInSubtree(SnmpOID oid)
	{
		// Prefix match: any OID that starts with the configured subtree belongs to this entry.
		return oid.startsWith(_subtree);
	}
	

	/**
	 * Ordering and equality use the subtree alone, so two entries with the same subtree count as
	 * equal even if their devices differ.
	 */
	public int compareTo(Object obj)
	{
		ProxyConfigEntry pce = (ProxyConfigEntry)obj;
		return _subtree.compareTo(pce._subtree);			
	}
	
	
	public boolean equals(Object obj)
	{
		return compareTo(obj) == 0;
	}
	
	
	/**
	 * Gets the attributes of this proxy configuration in Map.
	 */					
	public Map getAttributes()
	{
		Map map = new HashMap();
		map.put("ipAddress", _ipAddress);
		// Numbers are stored as strings and the included flag as "yes" or "no", so every value in
		// the map is a string or null.
		map.put("port", ""+_port);		
		map.put("subTree", _subtree.toString());
		map.put("timeout", ""+_timeout);
		if(_isIncluded)
			map.put("included", "yes");
		else
			map.put("included", "no");
		map.put("readCommunity", _readCommunity);
		map.put("writeCommunity", _writeCommunity); 
		map.put("version", _version); 
		map.put("auth", _auth); 
		map.put("userName", _userName); 
		map.put("authPassword", _authPassword); 
		map.put("priv", _priv); 
		map.put("privPassword", _privPassword); 
		map.put("contextName", _contextName);
									
		return map;
	}
	
	
	/**
	 * Returns null when the request throws IOException.
	 */
	SnmpPdu snmpGet(SnmpOID oid){
		SnmpPdu pdu = null;
		try{
			pdu = session.snmpGetRequest(oid);
		}catch(IOException e){
			pdu = null;
		}
		return pdu;
	}
	
	/**
	 * Returns null when the SET succeeds; otherwise it returns the response's error status and
	 * index. An IOException becomes status 5, the SNMP general error, with index 0.
	 */
	PduError snmpSet(VarBindList varList){
		PduError error = null;
		try{
			// -93 is the SET request PDU type (0xA3)
			SnmpPdu pdu = new SnmpPdu(-93);
			pdu.addVarBinds(varList);
			SnmpPdu resPdu = session.snmpSetRequest(pdu);
			int sts = resPdu.getErrorStatus();
			if (resPdu == null || sts != 0){
				error = new PduError(sts, resPdu.getErrorIndex());
			}else{
				error = null;
			}
		}catch(IOException e){
			error = new PduError(5, 0);
		}
		return error;
	}
	
	SnmpPdu snmpGetNext(SnmpOID oid){
		SnmpPdu pdu = null;
		try{
			pdu = session.snmpGetNextRequest(oid);
		}catch(IOException e){
			pdu = null;
		}
		return pdu;
	}
}
