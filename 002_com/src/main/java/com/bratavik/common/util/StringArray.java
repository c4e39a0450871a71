package com.bratavik.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A growing list of strings, the columns Tokenizer collects.
 */
public class StringArray {

	private final List<String> _strings = new ArrayList<String>();

	public void add(String s) {
		_strings.add(s);
	}

	public String[] toArray() {
		return _strings.toArray(new String[_strings.size()]);
	}
}
