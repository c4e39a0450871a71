/*
 * Wraps a double that can be changed in place, so a value held in a map can be updated without
 * putting it back; instances compare and test equal by numeric value.
 */
package com.lanvonix.networkhelper;

public class MutableDouble implements Comparable<MutableDouble>
{
	private double value;
	
	public MutableDouble(double value)
	{
		this.value = value;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MutableDouble)
		{
			if (this.value==((MutableDouble)obj).value)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(this.value);
	}

	public int compareTo(MutableDouble anotherMutableInteger) {
		double anotherValue = anotherMutableInteger.value;
		if (this.value<anotherValue)
		{
			return -1;
		}
		if (this.value==anotherValue)
		{
			return 0;
		}
		return 1;
	}

	public double getValue() 
	{
		return value;
	}

	/**
	 * Changes the value seen by every holder of this instance, including any map entry that stores
	 * it.
	 */
	public void setValue(double value) 
	{
		this.value = value;
	}
}
