/*
 * Serializable holder for one varbind's name, value and integer value type, set and read through
 * plain accessors; toString gives only the value, so it may be null.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MessageContext implements Serializable {
	private String _name;
	private String _value;
	private int _type;

	public void setVarbindName(String name) {
		_name = name;
	}

	public String getVarbindName() {
		return _name;
	}

	public void setVarbindValue(String value) {
		_value = value;
	}

	public String getVarbindValue() {
		return _value;
	}

	public void setVarbindValueType(int type) {
		_type = type;
	}

	public int getVarbindValueType() {
		return _type;
	}

	public String toString() {
		return _value;
	}
}
