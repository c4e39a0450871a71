/*
 * Describes a trap by display name and OID, together with an array of objects it clears. Equality
 * depends only on the OID. toString shows the name followed by the OID in parentheses, or just the
 * OID when no name is set.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public class ClearTrapObject implements Serializable
{
    /**
     * Starts as an empty array, so getBeClears returns a non-null array until setBeClears replaces
     * it. The setter stores and returns the caller's array itself.
     */
    private Object[] _toBeCleareds = new Object[0];
    private String _name;
    private String _oid;

    public ClearTrapObject()
    {
    }
    
    /**
     * Two objects with the same OID are equal whatever their names or cleared lists. Null compares
     * unequal. The argument is cast to ClearTrapObject, and this object's OID must be set before
     * comparing.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        else
        {
            return _oid.equals(((ClearTrapObject) obj)._oid);
        }
    }

    
    public void setBeClears(Object[] toBeCleareds)
    {
        this._toBeCleareds = toBeCleareds;
    }

    /**
     * @return Returns the _name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * @param name The _name to set.
     */
    public void setName(String name)
    {
        this._name = name;
    }


    /**
     * @return Returns the _oid.
     */
    public String getOid()
    {
        return _oid;
    }

    public Object[] getBeClears()
    {
        return _toBeCleareds;
    }
    
    /**
     * @param oid The _oid to set.
     */
    public void setOid(String oid)
    {
        this._oid = oid;
    }

    @Override
    public String toString()
    {
        if (_name != null)
        {
            // For example, name "linkDown" with OID "1.3.6" gives "linkDown( 1.3.6 )".
            StringBuffer sb = new StringBuffer(_name);
            sb.append("( ").append(_oid).append(" )");
            return sb.toString();
        }
        return _oid;
    }
}
