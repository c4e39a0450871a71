/*
 * Holds a protocol id with its parameter list; both are set only by the constructor and handed
 * back as given by the getters.
 */
package com.bratavik.mainframe.performance;

import java.util.List;

public class RemoteHostProtocolElement
{
    private int _protocol;
    private List _parameters;

    public RemoteHostProtocolElement(int protocol, List parameters)
    {
        _protocol = protocol;
        _parameters = parameters;
    }

    public int getProtocol()
    {
        return _protocol;
    }

    public List getParameters()
    {
        return _parameters;
    }
}
