package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * A name and its text value.
 */
public class NameValuePair implements Serializable
{
    String _name;
    String _value;

    public NameValuePair(String name, String value)
    {
        _name = name;
        _value = value;
    }

    public String getName()
    {
        return _name;
    }

    public String getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name + "=" + _value;
    }
}
