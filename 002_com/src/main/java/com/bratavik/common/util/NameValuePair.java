/*
 * A serializable holder pairing a fixed name with a replaceable value, both untyped. toString
 * renders the pair as "name:value".
 */
package com.bratavik.common.util;

import java.io.Serializable;

public class NameValuePair implements Serializable
{
    //---
    private Object _name;
    private Object _value;
    //---

    public NameValuePair(Object name, Object value)
    {
        _name = name;
        _value = value;
    }

    public Object getName()
    {
        return _name;
    }

    public Object getValue()
    {
        return _value;
    }

    /**
     * Only the value can change after construction; the name stays as given.
     */
    public void setValue(Object value)
    {
        _value = value;
    }

    public String toString()
    {
        return _name + ":" + _value;
    }
}
