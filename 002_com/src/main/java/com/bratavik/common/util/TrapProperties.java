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

    public void setUsername(String s)
    {
        _username = s;
    }

    public void setEngineID(String s)
    {
        _engineID = s;
    }

    public int getAuth()
    {
        return _auth;
    }

    public void setAuth(int i)
    {
        _auth = i;
    }

    public void setAuthPasswd(String s)
    {
        _authPasswd = s;
    }

    public void setPriv(int i)
    {
        _priv = i;
    }

    public void setPrivPasswd(String s)
    {
        _privPasswd = s;
    }

    public void setSecurityLevel(int i)
    {
        _securityLevel = i;
    }

    public int getSecurityLevel()
    {
        return _securityLevel;
    }

    public TrapProperties(String s, String s1)
    {
        _username = s;
        _engineID = s1;
    }

    public TrapProperties()
    {
    }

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
        TrapProperties trapproperties = (TrapProperties)obj;
        if(_engineID != null ? !_engineID.equals(trapproperties._engineID) : trapproperties._engineID != null)
            return false;
        if(_username != null ? !_username.equals(trapproperties._username) : trapproperties._username != null)
            return false;
        else
            return true;
    }
}
