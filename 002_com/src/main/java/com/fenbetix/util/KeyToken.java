/*
 * Serializable named token that prints as "key:" followed by its name.
 */
package com.fenbetix.util;

import java.io.Serializable;

class KeyToken implements Serializable {
	String _name;

	public KeyToken(String name) {
		_name = name;
	}

 public String toString() {
  return "key:"+_name;
 }
}
