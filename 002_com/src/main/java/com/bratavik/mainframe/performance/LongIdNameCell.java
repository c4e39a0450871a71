/*
 * Mutable long id and name pair whose equality, hash and ordering all use only the id; the name is
 * carried for display.
 */
package com.bratavik.mainframe.performance;

public class LongIdNameCell implements ComparableIdNameCell
{
    private long _id;
    private String _name;

    public LongIdNameCell(long id, String name)
    {
        _id = id;
        _name = name;
    }

    /**
     * Changing the id of a cell already in a hash-based collection changes its hashCode, so that
     * collection will no longer find it.
     */
    public void setId(long id)
    {
        _id = id;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public long getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    @Override
    public int hashCode()
    {
        int res = 17;
        res = 37 * res + (int) (_id ^ (_id >>> 32));
        return res;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof LongIdNameCell))
        {
            return false;
        }

        return ((LongIdNameCell) obj)._id == _id;
    }

    public int compareTo(Object obj)
    {
        LongIdNameCell cmd = (LongIdNameCell) obj;
        // Explicit comparisons avoid the overflow that subtraction would cause: for Long.MAX_VALUE
        // against -1 the difference wraps negative, while this code returns 1.
        if (_id < cmd._id)
        {
            return -1;
        }
        if (_id > cmd._id)
        {
            return 1;
        }
        return 0;
    }
}
