package com.fenbetix.util;

/**
 * Receives the position found by FileUtils.binarySearchNextElement.
 */
public class IndexHolder
{
	private int _value = -1;

	public void setValue(int value)
	{
		_value = value;
	}
}
