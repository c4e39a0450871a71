/*
 * Describes one destination for traps or inform requests: host, port, community, SNMP version,
 * whether informs are used and whether the target is enabled. A target can be built empty, from
 * explicit values, or from a string-keyed attribute map whose version and port entries are parsed
 * as integers. toMap builds such a map from the fields the first time it is needed and then keeps
 * returning that same map. getProperty and setProperty read and write that map.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AccessOrderLinkedMap;
import com.fenbetix.util.StringUtil2;

import java.io.Serializable;
import java.util.Map;

/**
 * Agent can send traps or inform requests to the SnmpTarget objects.
 */
public class SnmpTarget implements Serializable
{
    String _hostName;
    String _community;
    int _port;
    int _version;
    boolean _isInform = false;
    /**
     * New targets are enabled by default, and no constructor changes that.
     */
    boolean _isEnabled = true;
    /**
     * Null unless the map constructor supplies one or toMap has already run; once set, it is the
     * map that toMap, getProperty and setProperty all use.
     */
    Map _attributes;

    public SnmpTarget()
    {
    }

    /**
     * Construct SnmpTarget.
     * @param hostName hostName or IP address
     * @param port port number
     * @param community SNMP community
     * @param version SNMP version
     * @param isInform if <tt>true</tt> inform requests will be sent. By default is <tt>false</tt>
     */
    public SnmpTarget(String hostName, int port, String community, int version, boolean isInform)
    {
        _hostName = hostName;
        _community = community;
        _version = version;
        _port = port;
        _isInform = isInform;
    }

    /**
     * Keeps the given map itself as _attributes rather than a copy, so later changes to that map
     * show through toMap. The version and port entries must hold decimal integers; a missing or
     * non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    public SnmpTarget(Map attributes)
    {
        _hostName = (String)attributes.get("hostname");
        _community = (String)attributes.get("community");
        setVersion(Integer.parseInt((String)attributes.get("version")));
        _isInform = StringUtil2.getBool((String)attributes.get("isInform"));
        _port = Integer.parseInt((String)attributes.get("port"));
        _attributes = attributes;
    }

    public int getVersion()
    {
        return _version;
    }

    public void setVersion(int version)
    {
        _version = version;
    }

    public int getPort()
    {
        return _port;
    }

    public void setPort(int port)
    {
        _port = port;
    }

    public String getCommunity()
    {
        return _community;
    }

    public void setCommunity(String community)
    {
        _community = community;
    }

    public String getHostName()
    {
        return _hostName;
    }

    public void setHostName(String hostName)
    {
        _hostName = hostName;
    }

    public boolean isInform()
    {
        return _isInform;
    }

    public void setInform(boolean isInform)
    {
        _isInform = isInform;
    }

    public boolean isEnabled()
    {
        return _isEnabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        this._isEnabled = isEnabled;
    }

    @Override
    public String toString()
    {
        // Leaves out the community and the inform and enabled flags.
        return "hostName=" + _hostName
                + ", port=" + _port
                + ", version=" + _version;
    }

    /**
     * Reads from the map returned by toMap, so the first call may build that map; a key that is
     * not present yields null.
     */
    public String getProperty(String key)
    {
        return (String)toMap().get(key);
    }

    public void setProperty(String key, String value)
    {
        toMap().put(key, value);
    }

    /**
     * Builds the map from the fields only while _attributes is null, then caches it. Setters
     * called afterwards change the fields but not the cached map, and setProperty changes the map
     * but not the fields. Numbers are stored as decimal strings, for example port 162 becomes
     * "162", the inform flag is stored as "yes" or "no", and the enabled flag is not stored.
     */
    public Map toMap()
    {
        if(_attributes == null)
        {
            AccessOrderLinkedMap map = new AccessOrderLinkedMap();
            map.put("hostname", _hostName);
            map.put("port", "" + _port);
            map.put("community", _community);
            map.put("version", "" + _version);
            map.put("isInform", _isInform ? "yes" : "no");
            _attributes = map;
            return map;
        }
        else
        {
            return _attributes;
        }

    }
}
