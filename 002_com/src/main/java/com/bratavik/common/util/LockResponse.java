/*
 * Carries the outcome of a lock request: an integer code, with 0 for success and the negative
 * constants for the other outcomes, plus the user name, host name and IP address that go with it.
 * The fields are filled through setters after the no-argument constructor.
 */
package com.bratavik.common.util;

public class LockResponse extends RmiResponse
{
    public static final int LOCK_SUCCESSFUL = 0;
    public static final int USER_DISCOVERING = -1;
    public static final int USER_EDITNIG = -2;
    public static final int PERIODICAL_DISCOVERING = -3;

    //---
    private int _errorCode;
    private String _userName;
    private String _hostName;
    private String _ipAddress;

    //---
    public LockResponse()
    {
    }

    /**
     * A response whose code was never set reports 0, which equals LOCK_SUCCESSFUL.
     */
    public int getErrorCode()
    {
        return _errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        _errorCode = errorCode;
    }

    public String getUserName()
    {
        return _userName;
    }

    public void setUserName(String s)
    {
        _userName = s;
    }

    public String getHostName()
    {
        return _hostName;
    }

    public void setHostName(String s)
    {
        _hostName = s;
    }

    public String getIpAddress()
    {
        return _ipAddress;
    }

    public void setIpAddress(String s)
    {
        _ipAddress = s;
    }
}
