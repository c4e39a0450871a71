/*
 * Immutable int carried as a Message of type 1.
 */
package com.fenbetix.protocol;

public class IntValue implements Message {
	private int _value;

	public IntValue(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	@Override
	public int getType() {
		return 1;
	}
}
