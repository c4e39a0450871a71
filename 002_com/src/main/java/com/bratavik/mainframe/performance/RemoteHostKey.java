/*
 * Value key that identifies a remote host by name, protocol id and user, with equals and hashCode
 * over all three so it can serve as a HashMap key and a combo box item.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.StringUtil;

public class RemoteHostKey
{
    private String _host;
    private int _protocol;
    private String _user;

    public RemoteHostKey(String host, int protocol, String user)
    {
        _host = host;
        _protocol = protocol;
        _user = user;
    }

    public String getHost()
    {
        return _host;
    }

    public int getProtocol()
    {
        return _protocol;
    }

    public String getUser()
    {
        return _user;
    }

    public int hashCode()
    {
        // Standard 17/37 fold: protocol 2 with null host and user gives 37*17+2=631, then 23347,
        // then 863839; equal keys give equal hashes.
        int result = 17;
        result = 37 * result + _protocol;
        result = 37 * result + (_host != null ? _host.hashCode() : 0);
        return 37 * result + (_user != null ? _user.hashCode() : 0);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof RemoteHostKey))
            return false;

        RemoteHostKey key = (RemoteHostKey) o;
        // A null host or user equals only another null host or user, so such keys can be
        // found in a HashMap.
        return (_protocol == key._protocol) && StringUtil.equals(_host, key._host)
                && StringUtil.equals(_user, key._user);
    }
}
