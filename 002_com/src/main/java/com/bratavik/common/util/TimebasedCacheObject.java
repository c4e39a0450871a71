package com.bratavik.common.util;

import java.io.Serializable;

public class TimebasedCacheObject implements Serializable 
{
	protected Object _value;

	long _timestamp;
	
	public TimebasedCacheObject(Object value) {
		_value = value;
		
		updateTimestamp();
	}	

	public void updateTimestamp() {
		_timestamp = System.currentTimeMillis();
	}

	public boolean isExpired(long interval) {
		long l = System.currentTimeMillis();

		long l1 = l - _timestamp;

		// Expired only when strictly more than interval ms have passed; with interval 1000, an age
		// of exactly 1000 is still valid.
		return (l1 > interval ? true : false);
	}

	/**
	 * Equality and hash use only the value, so two wrappers of equal values are the same cache key
	 * whatever their timestamps.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		TimebasedCacheObject tsobjL1 = (TimebasedCacheObject) obj;

		// obj can be Integer or String or any other immutable object,
		// it will have hashcode() equal if they have same content
		return this._value.equals(tsobjL1._value);
	}

	public int hashCode() {
		return this._value.hashCode();
	}

	public Object getValue() {
		return _value;
	}
	
	public String toString() {
		return _value.toString();
	}
}
