package com.lanvonix.mappreprocessor;

/**
 * Holds an int that can be changed in place, so a count stored in a map can grow without putting
 * the entry back.
 */
public class MutableInteger
{
	private int value;

	public MutableInteger(int value)
	{
		this.value = value;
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
