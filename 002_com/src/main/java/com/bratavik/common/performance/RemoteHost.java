/*
 * Holds one remote host's connection details: id, host name, protocol code, user, and a free-form
 * property map whose usual keys are the string constants. getParaToText flattens the properties
 * into key=value lines, and setParaFromText rebuilds them from such text. Equality and hashing use
 * only protocol, host name and user, so hosts with different ids or properties can be equal.
 */
package com.bratavik.common.performance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RemoteHost implements Serializable {

	public static final long DEFAULT_HOST_ID = -1;
	/**
	 * _protocol keeps this value until setProtocol is called.
	 */
	public static final int DEFAULT_PROTOCOL = -1;
	public static final String PASSWORD = "password";
	public static final String PROMPT = "prompt";
	public static final String CONFIRMPASSWORD = "confirm_password";
	public static final String PORT = "port_number";
	public static final String DOMAIN = "domain_name";
	public static final String OTHER_PARAMETERS = "other_parameters";
	
	/***
	 * The host id.
	 */
	private long _hostId;
	
	/***
	 * The host name or ip
	 */
	private String _host;
	
	/***
	 * The protocol type.
	 */
	private int _protocol = DEFAULT_PROTOCOL;
	
	/***
	 * username of the RemoteHost
	 */
	private String _user;
	
	/***
	 * Additional parameters used by some protocols.
	 */
	private Map _property = new HashMap();
	
	public void setHostId(long hostId) {
	    _hostId = hostId;
	}
	
	public long getHostId() {
	    return _hostId;
	}
	
	public void setHostName(String host) {
	    _host = host;
	}
	
	public String getHostName() {
	    return _host;
	}
	
	public void setProtocol(int protocol) {
	    _protocol = protocol;
	}
	
	public int getProtocol() {
	    return _protocol;
	}
	
	public void setUser(String user) {
	    _user = user;
	}
	
	public String getUser() {
	    return _user;
	}
	
	public void put(Object key, Object value) {
	    _property.put(key, value);
	}
	
	public Object getValue(Object key) {
	    return _property.get(key);
	}
	
	/**
	 * Returns the internal map itself, so changes through it affect this host.
	 */
	public Map getProperty() {
		return _property;
	}
	
	public void putAll(Map m) {
	    _property.putAll(m);
	}
	
	/**
	 * Writes one "key=value\n" line per property in HashMap order, so port_number 22 gives
	 * "port_number=22\n".
	 */
	public String getParaToText() {
		StringBuffer sb = new StringBuffer();
		Set entries = _property.entrySet();
		try {
		    for (Iterator it = entries.iterator(); it.hasNext();) {
		    	Map.Entry entry = (Map.Entry)it.next();
		    	sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		    }
		} catch (IllegalArgumentException e) {
		    throw e;
		}
		return sb.toString();
	}
	
	/**
	 * Properties are cleared first, so null text leaves them empty. Each line splits at its first
	 * "=", so "a=b=c" gives key "a" and value "b=c". A line without "=", including the single line
	 * of an empty string, throws IllegalArgumentException after earlier lines were already stored.
	 */
	public void setParaFromText(Object text) {
	    _property.clear();
		try {
		    if (text == null) {
		        return;
		    }
		} catch (IllegalArgumentException e) {
		    throw e;
		}
		String [] kvs = text.toString().split("\n");
		for (int i = 0, n = kvs.length; i < n; i++) {
			int pos = kvs[i].indexOf("=");
			try {
			    if (pos == -1) {
			        throw new IllegalArgumentException("Remote host parameter value format may not be right");
			    }
			} catch (IllegalArgumentException e) {
			    throw e;
			}
			String key = kvs[i].substring(0, pos);
			String value = kvs[i].substring(pos + 1, kvs[i].length());
			_property.put(key,value);
		}
		
	}
	
	@Override
	public int hashCode() {
	    int result = 17;
	    try {
    	    // Combines protocol, host and user with the 17/37 multiplier scheme, using 0 for null
    	    // strings, matching the fields compared in equals.
    	    result = 37 * result + _protocol;
    	    result = 37 * result + (_host == null ? 0 : _host.hashCode());
    	    result = 37 * result + (_user == null ? 0 : _user.hashCode());
	    } catch (IllegalArgumentException e) {
	        throw e;
	    }
		return result;
	}
	
	@Override
	public boolean equals(Object right) {
	    try {
    		if (!(right instanceof RemoteHost)) return false;
	    } catch (IllegalArgumentException e) {
	        throw e;
	    }
		RemoteHost r = (RemoteHost) right;
		try {
    		// Returns false whenever this host's name or user is null, even if the other host's is
    		// null too.
    		if (_host == null || !_host.equals(r.getHostName())) return false;
    		
    		if (_user == null || !_user.equals(r.getUser())) return false;
    		
    		if (_protocol != r.getProtocol())	return false;
		} catch (IllegalArgumentException e) {
		    throw e;
		}
		return true;
	}
	
}
