/*
 * Holds one shared set of default SNMP agent settings that other code reads and that
 * fillAgentPropWithDefault copies onto an agent. The getters fill in fallbacks when asked and
 * store them: a port of 0 becomes the standard SNMP agent port, a version of 0 becomes 2, blank
 * communities, user and passwords become empty strings, a blank auth becomes MD5 and a blank
 * privacy becomes DES. Setters store values unchecked, so a fallback appears only on the next get.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.util.AgentProperties;

/**
 * AgentDefaults - class to put some agent default properties for other classes
 */
public class AgentDefaults
{
    private int _port;
    private int _version = 1;
    private String _readCommunity = "public";
    private String _writeCommunity = "private";

    private String _user = "";
    private String _auth = "MD5";
    private String _authPwd = "";
    private String _priv = "DES";
    private String _privPwd = "";
    private String _contextName = "";
    private boolean _keyExpansionWithEngineID = true;
    /**
     * Created when the class loads and never cleared here, so getInstance returns this same
     * object.
     */
    private static AgentDefaults instance = new AgentDefaults();

    private AgentDefaults()
    {
        super();
    }

    public static AgentDefaults getInstance()
    {
        if (instance == null)
            instance = new AgentDefaults();

        return instance;
    }

    /**
     * Replaces every field, the SNMPv3 ones included.
     */
    public void setDefaultProperties(int port,
                                     String readCommunity,
                                     String writeCommunity,
                                     int version,
                                     String user,
                                     String auth,
                                     String authPwd,
                                     String priv,
                                     String privPwd,
                                     String contextName,
                                     boolean keyExpansionWithEngineID)
    {
        _port = port;
        _version = version;
        _readCommunity = readCommunity;
        _writeCommunity = writeCommunity;

        _user = user;
        _auth = auth;
        _authPwd = authPwd;
        _priv = priv;
        _privPwd = privPwd;
        _contextName = contextName;
        _keyExpansionWithEngineID = keyExpansionWithEngineID;
    }

    /**
     * Changes only port, communities and version; the SNMPv3 fields keep their earlier values.
     */
    public void setDefaultProperties(int port,
                                     String readCommunity,
                                     String writeCommunity,
                                     int version)
    {
        _port = port;
        _version = version;
        _readCommunity = readCommunity;
        _writeCommunity = writeCommunity;
    }

    public int getPort()
    {
        // Zero marks the port as unset.
        if (_port == 0)
            _port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
        return _port;
    }

    public void setPort(int port)
    {
        this._port = port;
    }

    public String getReadCommunity()
    {
        // A whitespace-only value counts as blank and is stored as ""; a non-blank value comes
        // back untrimmed, so " x " stays " x ".
        if (_readCommunity == null
                || (_readCommunity != null
                && _readCommunity.trim().length() == 0))
            _readCommunity = "";
        return _readCommunity;
    }

    public void setReadCommunity(String readCommunity)
    {
        this._readCommunity = readCommunity;
    }

    public String getWriteCommunity()
    {
        if (_writeCommunity == null
                || (_writeCommunity != null
                && _writeCommunity.trim().length() == 0))
            _writeCommunity = "";
        return _writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity)
    {
        this._writeCommunity = writeCommunity;
    }


    public int getVersion()
    {
        // Version 0 is treated as unset and becomes 2.
        if (_version == 0)
            _version = 2;
        return _version;
    }

    public void setVersion(int version)
    {
        this._version = version;
    }


    public String getUser()
    {
        if ((_user == null)
                || ((_user != null) && (_user.trim().length() == 0)))
            _user = "";
        return _user;
    }

    public void setUser(String user)
    {
        this._user = user;
    }

    public String getAuth()
    {
        // A blank auth falls back to MD5, unlike the password fields, which fall back to "".
        if ((_auth == null)
                || ((_auth != null) && (_auth.trim().length() == 0)))
            _auth = "MD5";
        return _auth;
    }

    public void setAuth(String auth)
    {
        this._auth = auth;
    }


    public String getAuthPwd()
    {
        if ((_authPwd == null)
                || ((_authPwd != null) && (_authPwd.trim().length() == 0)))
            _authPwd = "";
        return _authPwd;
    }

    public void setAuthPwd(String authPwd)
    {
        this._authPwd = authPwd;
    }

    public String getPrivacy()
    {
        if ((_priv == null)
                || ((_priv != null) && (_priv.trim().length() == 0)))
            _priv = "DES";
        return _priv;
    }

    public void setPrivacy(String priv)
    {
        this._priv = priv;
    }

    public String getPrivacyPwd()
    {
        if ((_privPwd == null)
                || ((_privPwd != null) && (_privPwd.trim().length() == 0)))
            _privPwd = "";
        return _privPwd;
    }

    public void setPrivacyPwd(String privPwd)
    {
        this._privPwd = privPwd;
    }

    /**
     * No fallback here, so whatever the last setDefaultProperties call passed comes back, null
     * included.
     */
    public String getContextName()
    {
        return _contextName;
    }

    public boolean getKeyExpansionWithEngineID()
    {
        return _keyExpansionWithEngineID;
    }

    // Sets all properties of the given agent to these defaults, keeping its address.
    public AgentProperties fillAgentPropWithDefault(AgentProperties prop)
    {
        prop.set(prop.getIpAddress(),
                getPort() + "",
                _version + "",
                _readCommunity,
                _writeCommunity,
                _user,
                _auth,
                _authPwd,
                _priv,
                _privPwd,
                _contextName,
                _keyExpansionWithEngineID);
        return prop;
    }
}
