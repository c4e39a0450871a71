package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

/**
 * Ordered list of varbinds.
 */
public class VarBindList extends ArrayList<SnmpVarBind>
{
    public VarBindList()
    {
    }

    public VarBindList(int capacity)
    {
        super(capacity);
    }

    public SnmpVarBind[] toArray()
    {
        return toArray(new SnmpVarBind[size()]);
    }

    /**
     * Removes the varbinds from index from to the end.
     */
    public void clear(int from)
    {
        removeRange(from, size());
    }
}
