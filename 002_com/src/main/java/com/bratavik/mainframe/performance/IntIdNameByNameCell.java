/*
 * Immutable int id and name pair: equals compares names, compareTo orders names
 * case-insensitively, and hashCode is built from the id.
 */
package com.bratavik.mainframe.performance;

public class IntIdNameByNameCell implements ComparableIdNameCell
{
    private int _id;
    private String _name;

    public IntIdNameByNameCell(int id, String name)
    {
        _id = id;
        _name = name;
    }

    public int getId()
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
        res = 37 * res + _id;
        return res;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality requires a non-null name here and an equal name on the other cell, and ids play
        // no part, so (1,"a") equals (2,"a").
        if (!(obj instanceof IntIdNameByNameCell))
        {
            return false;
        }

        IntIdNameByNameCell cmd = (IntIdNameByNameCell) obj;
        return _name != null && _name.equals(cmd._name);
    }

    public int compareTo(Object obj)
    {
        IntIdNameByNameCell cmd = (IntIdNameByNameCell) obj;
        // Lowercasing makes "Beta" sort after "alpha"; a non-IntIdNameByNameCell argument throws
        // ClassCastException, and a null name throws NullPointerException.
        return _name.toLowerCase().compareTo(cmd._name.toLowerCase());
    }

    public String toString()
    {
        return getName();
    }
}
