/*
 * Collects the tokens of a parse, with a success flag and a flag that is set once any KeyToken is
 * added.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Vector;

public class ParseResult implements Serializable {
	Vector _tokens;
	String[] _keys;
	boolean _isSuccessful = true;
	boolean _hasVariable = false;

	public ParseResult(int size) {
		_tokens = new Vector(size);
	}

	/**
	 * The single-string constructors store the original text as token 0, which getWrongVariable
	 * returns.
	 */
	public ParseResult(String orgString) {
		_tokens = new Vector(1);
		_tokens.add(orgString);
	}

	public ParseResult(String orgString, boolean status) {
		_tokens = new Vector(1);
		_tokens.add(orgString);
		_isSuccessful = status;
	}

	public boolean isSuccessful() {
		return _isSuccessful;
	}

	public boolean hasVariable() {
		return _hasVariable;
	}

	public String getWrongVariable() {
		// With an empty token list this get throws ArrayIndexOutOfBoundsException; a first token
		// that is not a String fails the cast.
		String wrongVariable = (String) (_tokens.get(0));
		return wrongVariable;
	}

	public void add(Object token) {
		_tokens.add(token);
		if (token instanceof KeyToken)
			_hasVariable = true;
	}

	public String[] getKeys() {
		return _keys;
	}
}
