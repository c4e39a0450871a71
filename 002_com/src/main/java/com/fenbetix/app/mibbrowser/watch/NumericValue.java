/*
 * Mutable number that pairs a double with a type byte. Values compare and add as doubles. As text,
 * types 0 and 50 print with at most three decimal places and no grouping; every other type prints
 * as N/A.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.text.NumberFormat;

class NumericValue extends Number
{

	public static final String NON_NUMBER = "N/A"; // Not a Number //$NON-NLS-1$

	/**
	 * One formatter shared by all instances, set up once by the static block below. It uses the
	 * default locale, so in an English locale 2.34567 prints as 2.346.
	 */
	private static final NumberFormat _format = NumberFormat.getNumberInstance();
	static
	{
		_format.setMaximumFractionDigits(3);
		_format.setGroupingUsed(false);
	}

	private Double _value;
	private byte _type;

	public NumericValue(double value, byte type)
	{
		_value = new Double(value);
		_type = type;
	}

	static public NumericValue getZero()
	{
		return new NumericValue(0, (byte) 0);
	}

	public double doubleValue()
	{
		return _value.doubleValue();
	}

	public float floatValue()
	{
		return _value.floatValue();
	}

	public int intValue()
	{
		return _value.intValue();
	}

	public long longValue()
	{
		return _value.longValue();
	}

	public boolean largerThan(NumericValue value)
	{
		return (_value.doubleValue() > value.doubleValue());
	}

	public boolean smallerThan(NumericValue value)
	{
		return (_value.doubleValue() < value.doubleValue());
	}

	public void add(NumericValue value)
	{
		// Changes this value in place and keeps its type.
		_value = new Double(_value.doubleValue() + value.doubleValue());
	}

	public NumericValue divide(int n)
	{
		// Returns a new value of type 0 and leaves this one unchanged; dividing by 0 gives
		// infinity or NaN instead of throwing.
		return new NumericValue(_value.doubleValue() / n, (byte) 0);
	}

	public byte getType()
	{
		return _type;
	}

	public void setType(byte t)
	{
		_type = t;
	}

	public void setValue(double v)
	{
		_value = new Double(v);
	}

	public String getValue()
	{
		if (_type == 0 || _type == 50)
		{
			return _format.format(doubleValue());
		}
		else
		{
			return NON_NUMBER;
		}
	}

	public String toString()
	{
		return getValue();
	}
}
