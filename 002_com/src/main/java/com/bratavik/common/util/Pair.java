/*
 * A serializable holder with public, mutable name and value fields. The copy constructor copies
 * both references, so the copy shares the same objects, and toString renders "name:value".
 */
package com.bratavik.common.util;

import java.io.Serializable;

public class Pair implements Serializable
{
    public Object name = null;
    public Object value = null;

    //---
    public Pair(Object name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public Pair(Pair parent)
    {
        this.name = parent.name;
        this.value = parent.value;
    }

    @Override
    public String toString()
    {
        return this.name + ":" + this.value;
    }
}
