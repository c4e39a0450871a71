package com.lanvonix.mappreprocessor;

/**
 * Holds an int that can be changed in place, so a count stored in a map can grow without putting
 * the entry back.
 */
public class MutableInteger implements Comparable<MutableInteger>
{
	private int value;

	public MutableInteger(int value)
	{
		this.value = value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof MutableInteger) && (value == ((MutableInteger)obj).value);
	}

	@Override
	public int hashCode()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	public int compareTo(MutableInteger anotherMutableInteger)
	{
		return Integer.compare(value, anotherMutableInteger.value);
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
