/*
 * Holds a name and a value that are compared, equated and hashed by name only; the value is
 * ignored. compareTo accepts either another pair or a bare Comparable key, which lets
 * CompactProperties run Collections.binarySearch over its sorted pair list with just a name. Null
 * names order before non-null ones.
 */
package com.bratavik.common.util;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings({ "rawtypes", "unchecked" })

public class ComparablePair implements Serializable, Comparable {
	
	public Comparable name;
	public Object value;
	
	public Comparable getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String getValue2String(){
		String convertedValue = null;
		if(value instanceof String[]){
			// For example {"a","b"} becomes "[a, b]" instead of the array's identity string.
			convertedValue = Arrays.toString((String[])value);
		} else {
			convertedValue = value.toString();
		}
		return convertedValue;
	}

	public ComparablePair(Comparable pName, Object pValue){
		this.name = pName;
		this.value = pValue;
	}

	// Copies both references, so a mutable value is shared with the source pair.
	public ComparablePair(ComparablePair pair) {
		this.name = pair.name;
		this.value = pair.value;
	}

	// If the parameterized object is not Null and 
	// not Comparable then throw an exception.
	@Override
	public int compareTo(Object pObject) {
		if(pObject == null) {
			return 1; //This object is always better than null.
		} else if(pObject instanceof ComparablePair){
			ComparablePair pair = (ComparablePair)pObject;
			if(pair.name == null) {
				if(this.name != null) return 1;
				else return 0;
			}else if(this.name == null){
				return -1;
			} else {
				return this.name.compareTo(pair.name);
			}
		} else if(pObject instanceof Comparable){
			if(this.name == null) {
				if(pObject != null) return -1;
				else return 0;
			} else if(pObject == null) {
				return 1;
			} else {
				return this.name.compareTo(pObject);
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean equals(Object pObject) {
		if(pObject == null || !(pObject instanceof ComparablePair)) {
			return false;
		} else {
		ComparablePair pair = (ComparablePair)pObject;
			if(this.name == null) {
				if(pair.name != null) return false;
				else return true;
			}else {
				if(this.name.equals(pair.name)) return true;
				else return false;
			}
		}
	}

	// Hashing only the name puts pairs with the same name but different values in the same bucket,
	// which matches equals.
	@Override
	public int hashCode() {
		if(this.name == null){
			return 0;
		} else {
			return this.name.hashCode();
		}
	}
	
@Override
public String toString(){
	return name + ":" + value;
}
}
