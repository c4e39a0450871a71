/*
 * Holds a user name and an engine ID together with integer auth, privacy and security-level
 * settings and their passwords, as a serializable bean. Only the user name and engine ID define
 * identity: equals compares those two, and hashCode hashes their toString form. The other settings
 * can therefore change without changing where an instance sits in a hash set.
 */
package com.bratavik.common.util;

import java.io.Serializable;

public class TrapProperties implements Serializable
{
    String _username;
    String _engineID;
    int _auth;
    String _authPasswd;
    int _priv;
    String _privPasswd;
    int _securityLevel;

    public void setUsername(String username)
    {
        _username = username;
    }

    public void setEngineID(String engineID)
    {
        _engineID = engineID;
    }

    public int getAuth()
    {
        return _auth;
    }

    public void setAuth(int auth)
    {
        _auth = auth;
    }

    public void setAuthPasswd(String authPasswd)
    {
        _authPasswd = authPasswd;
    }

    public void setPriv(int priv)
    {
        _priv = priv;
    }

    public void setPrivPasswd(String privPasswd)
    {
        _privPasswd = privPasswd;
    }

    public void setSecurityLevel(int securityLevel)
    {
        _securityLevel = securityLevel;
    }

    public int getSecurityLevel()
    {
        return _securityLevel;
    }

    public TrapProperties(String username, String engineID)
    {
        _username = username;
        _engineID = engineID;
    }

    public TrapProperties()
    {
    }

    /**
     * This is consistent with equals because equal objects give the same "user:engine" string; for
     * example, ("u1", null) hashes "u1:null". Different pairs can still collide, such as ("a:b",
     * "c") and ("a", "b:c").
     */
    public int hashCode()
    {
        return toString().hashCode();
    }

    public String getUsername()
    {
        return _username;
    }

    public String getEngineID()
    {
        return _engineID;
    }

    public String getAuthPasswd()
    {
        return _authPasswd;
    }

    public int getPriv()
    {
        return _priv;
    }

    public String getPrivPasswd()
    {
        return _privPasswd;
    }

    public String toString()
    {
        return _username + ":" + _engineID;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof TrapProperties))
            return false;
        TrapProperties other = (TrapProperties)obj;
        // The comparison is null-safe: two null engine IDs count as equal, while a null against a
        // non-null does not.
        if(_engineID != null ? !_engineID.equals(other._engineID) : other._engineID != null)
            return false;
        if(_username != null ? !_username.equals(other._username) : other._username != null)
            return false;
        else
            return true;
    }
}
