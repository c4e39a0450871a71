package com.bratavik.common.graph;

import java.io.Serializable;
import java.text.NumberFormat;

/** Represents a value and a type. */
public class TypedNumber extends Number implements Serializable
{
    /**
     * An empty code means a normal value; "E" marks an error and "U" marks unavailable.
     */
    private String _errorcode = "";
    private double _value;

    /** Constant for non-number. */
    public static final String NON_NUMBER = "N/A";

    private static final NumberFormat _format = NumberFormat.getNumberInstance();

    static {
        // Up to 3 fraction digits, without grouping. For example, 1234.56789 formats as "1234.568"
        // under a locale using a dot.
        _format.setMaximumFractionDigits(3);
        _format.setGroupingUsed(false);
    }

    /** Constructs an instance. */
    public TypedNumber(double value)
    {
        _value = value;
    }

    /** Constructs an instance. */
    public TypedNumber(String errorCode, double value)
    {
        _errorcode = errorCode;
        _value = value;
    }

    /** Indicates whether there is some error for this value. */
    public boolean isError()
    {
        return _errorcode.equals("E");
    }

    /** Indicates whether this value is unavailable. */
    public boolean isUnavailable()
    {
        return _errorcode.equals("U");
    }

    /** Returns the double value. */
    @Override
    public double doubleValue()
    {
        return _value;
    }

    /** Returns the float value. */
    @Override
    public float floatValue()
    {
        return (float)_value;
    }

    /** Returns the integer value. */
    @Override
    public int intValue()
    {
        return (int)_value;
    }

    /** Returns the long value. */
    @Override
    public long longValue()
    {
        return (long)_value;
    }

    /** Returns a string representation of this object. */
    public String getValue()
    {
        // Error and unavailable values print "N/A" whatever their numeric value.
        if (!isError() && !isUnavailable()) {
            return _format.format(_value);
        }
        return TypedNumber.NON_NUMBER;
    }

    @Override
    public String toString()
    {
        return getValue();
    }
}
