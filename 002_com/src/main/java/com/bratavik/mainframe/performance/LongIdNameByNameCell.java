/*
 * Mutable long id and name pair whose equals and hashCode use the id and whose compareTo uses the
 * name; HttpDialog's list renderer displays it.
 */
package com.bratavik.mainframe.performance;

public class LongIdNameByNameCell implements ComparableIdNameCell
{
    private long _id;
    private String _name;

    public LongIdNameByNameCell(long id, String name)
    {
        _id = id;
        _name = name;
    }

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
        // Folds the high and low 32 bits of the id into the int hash, consistent with the id-only
        // equals.
        res = 37 * res + (int) (_id ^ (_id >>> 32));
        return res;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof LongIdNameByNameCell))
        {
            return false;
        }

        return ((LongIdNameByNameCell) obj)._id == _id;
    }

    public int compareTo(Object obj)
    {
        LongIdNameByNameCell cmd = (LongIdNameByNameCell) obj;

        // Ordering is case-sensitive, so "Zeta" sorts before "alpha"; a null name on either side
        // throws NullPointerException.
        return _name.compareTo(cmd._name);
    }
}
